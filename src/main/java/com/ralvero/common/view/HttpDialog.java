package com.ralvero.common.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinner shown while a request runs (HttpCallback starts and dismisses it).
 */
public class HttpDialog extends DialogFragment {

    private static final String TAG = "HttpDialog";

    /**
     * Whether back may close the spinner.
     */
    public void setCancel(boolean cancel) {
        setCancelable(cancel);
    }

    /**
     * Shows the spinner at once, so a dismiss right after finds it added.
     */
    public void start(FragmentManager manager) {
        if (manager != null) {
            showNow(manager, TAG);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(requireActivity()));
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
