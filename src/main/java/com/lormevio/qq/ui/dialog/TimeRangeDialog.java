/*
 * Bottom sheet with a six-cell grid of option labels, one highlighted, and a confirm button that
 * reports the current choice. The constructor stores the initial label text and then builds the
 * content. The cell whose text equals that label is highlighted, and its tag becomes
 * selectedIndex. Each tap recolors the previous cell, highlights the tapped one, and records its
 * text and tag; confirm passes the stored text to the OptionListener.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ralvero.http.R;
import com.lormevio.qq.tools.ViewUtils;

public class TimeRangeDialog extends Dialog {
    private OptionListener listener;
    private String selectedValue;
    private int selectedIndex;
    private Context context;

    /**
     * position is matched against the cell texts, not used as an index. Both fields are set before
     * setupWindow because building the content reads them.
     */
    public TimeRangeDialog(Context context, String position) {
        super(context, R.style.DialogTheme);
        this.selectedValue = position;
        this.context = context;

        setupWindow();
    }

    public void setListener(OptionListener listener) {
        this.listener = listener;
    }

    public View createContentView() {
        View rootView = ViewUtils.inflateView(com.lormevio.wuxing173.R.layout.layout_dialog6);
        GridLayout gridLayout = rootView.findViewById(com.lormevio.wuxing173.R.id.grid_layout);

        // The grid's first six children must be TextViews with integer tags equal to their child
        // position, because selectedIndex, taken from a tag, is later passed to getChildAt.
        for (int i = 0; i < 6; i++) {
            TextView textView = (TextView) gridLayout.getChildAt(i);
            String s = textView.getText().toString();
            if (s.equals(selectedValue)) {
                // 设置元素的文字颜色
                textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                String tag = textView.getTag().toString();
                selectedIndex = Integer.parseInt(tag);
            }

            // If no cell matched the initial value, selectedIndex is still 0, so the first tap
            // recolors cell 0.
            textView.setOnClickListener(v -> {
                this.selectedValue = s;
                String tag = v.getTag().toString();
                int index = Integer.parseInt(tag);

                // 设置元素的文字颜色
                ((TextView) gridLayout.getChildAt(selectedIndex)).setTextColor(ContextCompat.getColor(getContext(), com.lormevio.wuxing173.R.color.color66));
                ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                selectedIndex = index;
            });
        }

        // The listener is read at click time, so setListener can be called after construction. The
        // button does not dismiss the dialog itself.
        rootView.findViewById(com.lormevio.wuxing173.R.id.tx_confirm).setOnClickListener(v -> listener.onOptionSelected(this.selectedValue));
        return rootView;
    }

    protected void setupWindow() {
        Window window = this.getWindow();
        if (window != null) {
            window.setContentView(createContentView());
            window.setGravity(Gravity.BOTTOM);
            this.setCanceledOnTouchOutside(true);// 点击外部可取消
            window.setWindowAnimations(R.style.main_menu_animStyle);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    public interface OptionListener {
        void onOptionSelected(String position);
    }
}
