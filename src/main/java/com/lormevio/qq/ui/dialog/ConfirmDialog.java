/*
 * Modal two-button prompt whose layout and views are bound once in the constructor. Each display
 * method then fills the texts, stores a ConfirmCallback and shows the dialog. A click on either
 * button calls the matching callback method, if one is set, and then dismisses. The same instance
 * can be shown again, so any text argument left null or empty keeps what the view showed before,
 * and each display method sets the cancel button's visibility.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvero.http.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private ConfirmCallback listener;
    private TextView titleView;
    private TextView cancelButton;
    private TextView confirmButton;
    private TextView contentView;

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);

        // setupWindow runs in the constructor, so the views exist before any display method is
        // called.
        setupWindow(context);
    }

    protected void setupWindow(Context context) {
        Window window = this.getWindow();
        if (window != null) {
            // Views are looked up only when the window exists; with no window every view field
            // stays null.
            window.setContentView(com.lormevio.wuxing173.R.layout.layout_dialog2);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            // Back presses and outside taps cannot close it, so the two buttons are the only way
            // out.
            setCancelable(false);// 禁止取消
            bindViews();
        }
    }

    private void bindViews() {
        titleView = findViewById(com.lormevio.wuxing173.R.id.mTvTitle);
        confirmButton = findViewById(com.lormevio.wuxing173.R.id.tv_affirm);
        cancelButton = findViewById(com.lormevio.wuxing173.R.id.tv_delect);
        contentView = findViewById(com.lormevio.wuxing173.R.id.mTvContent);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void displayWithContent(String message, String cancelText, String confirmText, ConfirmCallback callback) {
        this.listener = callback;
        // Re-shows cancel in case an earlier displayWithConfirm hid it.
        cancelButton.setVisibility(View.VISIBLE);

        // 处理传入的 content 参数
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        // 处理传入的 cancel 参数
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // 处理传入的 自定义的 confirm 参数
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // 显示弹窗
        show();
    }

    public void displayWithTitle(String title, String message, String cancelText, String confirmText, ConfirmCallback callback) {
        this.listener = callback;
        cancelButton.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        show();
    }

    public void displayWithConfirm(String message, String confirmText, ConfirmCallback callback) {
        this.listener = callback;

        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // In this single-button form cancel is hidden, so only onConfirm can be called.
        cancelButton.setVisibility(View.GONE);
        show();
    }

    public void displayMessage(String message) {
        // Passes null text and a null callback, so the button keeps its current label and a tap
        // just dismisses.
        displayWithConfirm(message, null, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.lormevio.wuxing173.R.id.tv_affirm:// 确定
                // The callback runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case com.lormevio.wuxing173.R.id.tv_delect:// 取消
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
        }
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
