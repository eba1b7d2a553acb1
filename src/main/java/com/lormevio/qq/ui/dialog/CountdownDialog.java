/*
 * Shows a horizontally centered dialog with three text lines, an animated image and a seconds
 * countdown, and reports confirm or cancel to a ConfirmDialog.ConfirmCallback. The constructor
 * sets the layout and finds the views through initWindow. showWithCountdown fills the texts,
 * starts a one-second CountDownTimer and shows the dialog. When the timer ends, the dialog closes
 * without calling the callback. Either button stops the timer, calls the matching callback method
 * and closes the dialog.
 */
package com.lormevio.qq.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.R;
import com.lormevio.qq.ImageLoader;

public class CountdownDialog extends Dialog implements View.OnClickListener{

    private CountDownTimer timer;

    private ImageView gifView;
    private TextView line1View;
    private TextView line2View;
    private TextView line3View;
    private TextView countdownView;

    private TextView confirmView;
    private TextView cancelView;

    private ConfirmDialog.ConfirmCallback callback;

    public CountdownDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    /**
     * Stops the timer before closing, so no later tick or finish runs against a closed dialog. Any
     * exception thrown while dismissing is printed, not rethrown.
     */
    @Override
    public void dismiss() {
        try {
            if (timer != null)
                timer.cancel();
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through with no effect. The timer is stopped before the
        // callback runs, and the dismiss below stops it again with no further effect.
        switch (v.getId()){
            case R.id.tv_confirm:
                if (timer != null)
                    timer.cancel();
                if (callback != null)
                    callback.onConfirm();
                dismiss();
                break;
            case R.id.tv_cancel:
                if (timer != null)
                    timer.cancel();
                if (callback != null)
                    callback.onCancel();
                dismiss();
                break;
        }
    }


    public CountdownDialog(Context context, int themeResId) {
        super(context, themeResId);
        initWindow(context);
    }

    /**
     * Runs from the constructor. Views can only be found after setContentView, so initViews must
     * stay after it. Touches outside the dialog do not close it.
     */
    protected void initWindow(Context context) {
        Window window = getWindow();
        if (window != null) {
            window.setContentView(com.lormevio.wuxing173.R.layout.dialog_continue);
            window.setGravity(Gravity.CENTER_HORIZONTAL);
            setCanceledOnTouchOutside(false);
            initViews();
        }
    }

    private void initViews() {
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);

        line1View = findViewById(com.lormevio.wuxing173.R.id.mTv1);
        line2View = findViewById(com.lormevio.wuxing173.R.id.mTv2);
        line3View = findViewById(com.lormevio.wuxing173.R.id.mTv3);
        countdownView = findViewById(com.lormevio.wuxing173.R.id.mTv4);
        gifView = findViewById(com.lormevio.wuxing173.R.id.mImageView);

        // The animated image is loaded once at construction, not on every show.
        ImageLoader.with(gifView.getContext()).load(com.lormevio.wuxing173.R.drawable.gif_yue).into(gifView);

        confirmView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    public void showWithCountdown(String line1,String line2,String line3,final int countdown, final ConfirmDialog.ConfirmCallback callback) {
        this.callback = callback;
        cancelView.setVisibility(View.VISIBLE);

        line1View.setText(line1);
        line2View.setText(line2);
        line3View.setText(line3);

        // This first text uses the value passed in, so with 0 it reads 0 until the timer's first
        // tick replaces it.
        countdownView.setText(String.format("%d s后自动放弃连续上庄", countdown));

        // A countdown of 0 falls back to 3 seconds
        final int newCountdown = countdown == 0 ? 3 : countdown;

        // Cancelling the earlier timer stops a second call from leaving two timers that update the
        // same text and dismiss the dialog.
        if (timer != null)
            timer.cancel();

        // The timer runs for newCountdown seconds and ticks every second. For a countdown of 5 it
        // runs 5000 ms, and onTick shows whole seconds left by integer division, so 4999 ms shows
        // as 4.
        timer = new CountDownTimer(newCountdown * 1000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long l) {
                countdownView.setText(String.format("%d s后自动放弃连续上庄", l / 1000));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };

        timer.start();

        show();
    }


}
