/*
 * Builds its layout in code: an image above a text, both centred, with 16dp of padding. The image
 * turns while the dialog is showing and stops when the dialog stops.
 */
package com.ralvero.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A loading dialog: a turning image above a message.
 */
public class ProgressDialog extends Dialog {

    private final ImageView imageView;
    private final TextView msgView;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp is turned into pixels, e.g. 32 px at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        imageView = new ImageView(context);
        msgView = new TextView(context);
        // Half the padding, 8dp, separates the message from the image.
        msgView.setPadding(0, padding / 2, 0, 0);
        layout.addView(imageView);
        layout.addView(msgView);
        setContentView(layout);
    }

    /**
     * With no image set, nothing visible turns.
     */
    public void setLoadImage(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }

    public void setMsg(String msg) {
        msgView.setText(msg);
    }

    public void setCanceledOnTouchOut(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The image pivots on its own centre and makes one full turn per second, repeating without
        // end. The linear interpolator keeps the speed even, so there is no easing at each
        // restart.
        Animation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(turn);
    }

    @Override
    protected void onStop() {
        // Clears the endless animation, so it does not keep running after the dialog is gone.
        imageView.clearAnimation();
        super.onStop();
    }
}
