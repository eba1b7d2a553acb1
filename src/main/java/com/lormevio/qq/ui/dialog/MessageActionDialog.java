/*
 * Untitled dialog fragment that offers copy, forward and delete actions for one chat message. The
 * caller sets a listener and a message and supplies two boolean arguments that decide which rows
 * show. Each click calls the matching listener method and dismisses the dialog. Dismissal clears
 * the listener, so an instance shown again needs setActionListener called again.
 */
package com.lormevio.qq.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.wuxing173.R;

public class MessageActionDialog extends DialogFragment implements View.OnClickListener {
    private boolean showItemThree = false;
    private boolean hideItemOne = false;
    private OnActionListener listener;
    private WebSendMessage message;

    public void setActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void setMessage(WebSendMessage message) {
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until both setActionListener and setMessage have been called, and
        // nothing after dismissal has cleared the listener.
        if (listener == null || message == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_item_1:
                // Copy receives only the message content; forward and delete receive the whole
                // message.
                listener.onCopyText(message.getContent());
                dismiss();
                break;
            case R.id.tv_item_2:
                listener.onForward(message);
                dismiss();
                break;
            case R.id.tv_item_3:
                listener.onDelete(message);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog is built, for the no-title style and the
        // Mdialog theme to apply.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Mdialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_message_action, container, false);
        // getArguments() must be non-null. param_bool shows the delete row and param_bool_show
        // hides the copy row; a missing key reads as false, which leaves copy and forward only.
        showItemThree = getArguments().getBoolean("param_bool");
        hideItemOne = getArguments().getBoolean("param_bool_show");
        TextView itemOne = (TextView) root.findViewById(R.id.tv_item_1);
        TextView itemTwo = (TextView) root.findViewById(R.id.tv_item_2);
        TextView itemThree = (TextView) root.findViewById(R.id.tv_item_3);
        itemOne.setOnClickListener(this);
        itemTwo.setOnClickListener(this);
        itemThree.setOnClickListener(this);
        if (hideItemOne) {
            itemOne.setVisibility(View.GONE);
        } else {
            itemOne.setVisibility(View.VISIBLE);
        }
        if (showItemThree) {
            itemThree.setVisibility(View.VISIBLE);
        } else {
            itemThree.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the reference to the caller's listener once the dialog closes.
        listener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface OnActionListener {
        void onForward(WebSendMessage message);

        void onCopyText(String content);

        void onDelete(WebSendMessage message);
    }
}
