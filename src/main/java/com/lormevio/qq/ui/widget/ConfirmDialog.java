/*
 * Builds a fixed yes/no prompt from layout_dialog2, setting its title, message and both button
 * texts in the constructor. Cancel always closes the dialog. Confirm closes it only when no
 * listener is set, so a listener has to dismiss the dialog itself.
 */
package com.lormevio.qq.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

/**
 * The agent centre's "apply to become an agent" prompt. Cancel only closes it; confirm hands over
 * to the listener, which closes it itself.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Kept as fields, unlike the confirm button, so subclasses can change the message or the
     * cancel button.
     */
    protected final TextView contentView;
    protected final TextView cancelView;
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, com.ralvero.http.R.style.DialogTheme);
        setContentView(R.layout.layout_dialog2);
        // getWindow can return null, so the gravity is set only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        ((TextView) findViewById(R.id.mTvTitle)).setText("提示");
        contentView = findViewById(R.id.mTvContent);
        contentView.setText("确定申请成为代理吗？");
        cancelView = findViewById(R.id.tv_delect);
        cancelView.setText("取消");
        cancelView.setOnClickListener(v -> dismiss());
        TextView confirmView = findViewById(R.id.tv_affirm);
        confirmView.setText("确定");
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            } else {
                dismiss();
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
