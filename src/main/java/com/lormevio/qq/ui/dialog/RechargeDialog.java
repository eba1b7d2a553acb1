/*
 * A centered dialog with a title, a message, an animated image and a recharge button. The
 * constructor sets the content view and binds the views, so showWithContent can fill the texts
 * right after construction. showWithContent stores a callback, and tapping the button runs it and
 * then closes the dialog.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.R;
import com.lormevio.qq.ImageLoader;

public class RechargeDialog extends Dialog implements View.OnClickListener {
    private TextView rechargeButton;
    private TextView titleView;
    private TextView contentView;
    /**
     * Uses ConfirmDialog's callback type, and only onConfirm is called.
     */
    private ConfirmDialog.ConfirmCallback callback;
    private ImageView gifView;



    public RechargeDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public RechargeDialog(Context context, int theme) {
        super(context, theme);
        initWindow(context);
    }

    private void bindViews() {
        rechargeButton = (TextView) findViewById(com.lormevio.wuxing173.R.id.rechagre);
        titleView = (TextView) findViewById(com.lormevio.wuxing173.R.id.mTv1);
        contentView = (TextView) findViewById(com.lormevio.wuxing173.R.id.mTv2);
        gifView = (ImageView) findViewById(com.lormevio.wuxing173.R.id.mImageView);

        // The animated image is loaded once, when the dialog is built.
        ImageLoader.with(gifView.getContext()).load(com.lormevio.wuxing173.R.drawable.gif_yue).into(gifView);

        rechargeButton.setOnClickListener(this);
    }

    protected void initWindow(Context context) {
        Window window = getWindow();
        // When getWindow returns null, the content view is not set and no views are bound.
        if (window != null) {
            window.setContentView(com.lormevio.wuxing173.R.layout.dialog_yue);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            bindViews();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.lormevio.wuxing173.R.id.rechagre) {
            // The callback is optional: when it is null, the button only closes the dialog. When
            // set, it runs before dismiss.
            if (callback != null) callback.onConfirm();
            dismiss();
        }
    }


    /**
     * show the dialog with content
     */
    public void showWithContent(String title,String content,ConfirmDialog.ConfirmCallback callback) {
        // Replaces any callback from an earlier call.
        this.callback = callback;

        titleView.setText(title);
        contentView.setText(content);

        show();
    }
}
