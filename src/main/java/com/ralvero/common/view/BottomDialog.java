package com.ralvero.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralvero.http.R;

/**
 * A full-width dialog at the bottom of the screen. The constructor shows the view that initView
 * builds and then calls initListener, so subclass fields they set are ready after super(context).
 */
public abstract class BottomDialog extends Dialog {

    protected Context context;

    public BottomDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(initView());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
        initListener();
    }

    public abstract View initView();

    public abstract void initListener();
}
