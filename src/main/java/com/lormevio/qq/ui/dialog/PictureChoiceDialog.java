/*
 * A bottom sheet that offers album or camera as the picture source. Each option calls the
 * listener's onChoice and then closes the sheet.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.view.View;

import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class PictureChoiceDialog extends BottomDialog {

    private PictureChoiceListener listener;

    public PictureChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Must be called before the user taps an option, because both handlers call the listener
     * directly.
     */
    public void setListener(PictureChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * @return the layout view of the options for picture, including album, photograph
     */
    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_choose_picture);
        view.findViewById(R.id.view_album).setOnClickListener(v -> {
            // The listener runs before dismiss, so it acts while the sheet is still showing.
            listener.onChoice("");
            dismiss();
        });
        view.findViewById(R.id.view_photograph).setOnClickListener(v -> {
            listener.onChoice("");
            dismiss();
        });
        return view;
    }

    @Override
    public void initListener() {

    }

    public interface PictureChoiceListener {
        void onChoice(String choice);
    }
}
