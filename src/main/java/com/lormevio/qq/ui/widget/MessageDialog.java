package com.lormevio.qq.ui.widget;

import android.content.Context;
import android.view.View;

/**
 * A plain message box with a single button that closes it.
 */
public class MessageDialog extends ConfirmDialog {

    public MessageDialog(Context context) {
        super(context);
        cancelView.setVisibility(View.GONE);
        contentView.setText(null);
    }

    public void setMessage(String message) {
        contentView.setText(message);
    }
}
