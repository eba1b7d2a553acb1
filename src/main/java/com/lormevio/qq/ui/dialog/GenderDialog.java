/*
 * Dialog anchored to the bottom of the screen for picking a gender. The constructor stores the
 * current value and builds the window at once: content inflated from dialog_gender, full width,
 * wrap height, the main_menu_animStyle animation and cancel on outside touch. Tapping either row
 * passes a string literal to the registered listener and dismisses the dialog. The current value
 * decides which row, if any, shows the checked icon.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.ralvero.http.R;
import com.lormevio.qq.tools.ViewUtils;

public class GenderDialog extends Dialog {
    /**
     * Must be set through setOnGenderSelectListener before a row is tapped, because the click
     * handlers call it without a null check.
     */
    private OnGenderSelectListener onGenderSelected;
    private String gender;

    /**
     * gender must not be null, because createContentView calls hashCode on it during construction.
     */
    public GenderDialog(String gender, Context context) {
        super(context, R.style.DialogTheme);
        this.gender = gender;
        initWindow();
    }

    protected void initWindow() {
        Window w = getWindow();
        if (w != null) {
            View v = createContentView();
            w.setContentView(v);
            w.setGravity(Gravity.BOTTOM);
            setCanceledOnTouchOutside(true);
            w.setWindowAnimations(R.style.main_menu_animStyle);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View createContentView() {
        View view = ViewUtils.inflateView(com.lormevio.wuxing173.R.layout.dialog_gender);
        View maleView = view.findViewById(com.lormevio.wuxing173.R.id.view_male);
        View femaleView = view.findViewById(com.lormevio.wuxing173.R.id.view_female);
        ImageView maleImg = (ImageView) view.findViewById(com.lormevio.wuxing173.R.id.img_male);
        ImageView femaleImg = (ImageView) view.findViewById(com.lormevio.wuxing173.R.id.img_female);
        maleView.setOnClickListener(v -> {
                onGenderSelected.onSelected("");
                dismiss();
            }
        );
        femaleView.setOnClickListener(v -> {
                onGenderSelected.onSelected("");
                dismiss();
            }
        );
        // 0 marks the male entry as checked, 1 the female entry
        int selected;
        // The hash comparison is a quick filter and equals confirms the match. A value matching
        // neither branch gives -1, so neither icon changes.
        int hashCode = gender.hashCode();
        if (hashCode == 30007 && gender.equals("")) {
            selected = 0;
        } else if (hashCode == 22899 && gender.equals("")) {
            selected = 1;
        } else {
            selected = -1;
        }
        switch (selected) {
            case 0:
                maleImg.setImageResource(com.lormevio.wuxing173.R.drawable.ic_yellow_checked);
                break;
            case 1:
                femaleImg.setImageResource(com.lormevio.wuxing173.R.drawable.ic_yellow_checked);
                break;
            default:
                break;
        }
        return view;
    }

    public void setOnGenderSelectListener(OnGenderSelectListener onGenderSelectListener) {
        onGenderSelected = onGenderSelectListener;
    }

    public interface OnGenderSelectListener {
        void onSelected(String gender);
    }
}
