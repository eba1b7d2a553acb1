/*
 * Shows a customer-service image in an activity sized as a small window. onCreate inflates the
 * layout, wires the close and go buttons, and loads an image URL stored in the user_info
 * preferences into the detail view with Glide. Once the activity is attached to the window, the
 * window is resized and given a transparent background. The go button hands off to
 * AppUtils.openSavedUrl, and the close button finishes the activity.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralvero.common.util.SharedPrefs;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.PermissionUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class CustomerServiceActivityDialog extends Activity implements View.OnClickListener {
    private ImageView kfDetailImage;

    /**
     * Reads customServiceImg from the user_info store. When that value is null or empty, nothing
     * is loaded and the view keeps whatever the layout gives it. Otherwise Glide shows the
     * btn_black_line_shape drawable both while loading and when the load fails.
     */
    private void loadServiceImage() {
        String serviceImage = new SharedPrefs("user_info").getString(App.appContext,"customServiceImg");
        if (!TextUtils.isEmpty(serviceImage)) {
            Glide.with(this).asBitmap().load(serviceImage).apply(new RequestOptions()
                    .error(R.drawable.btn_black_line_shape)
                    .placeholder(R.drawable.btn_black_line_shape)
            ).into(kfDetailImage);
        }
    }

    private void initViews() {
        ImageView dialogCancel = (ImageView) findViewById(R.id.dialog_cancel);
        ImageView goInView = (ImageView) findViewById(R.id.tv_go_kf);
        // Kept in a field because loadServiceImage loads into it, which is why initViews must run
        // before loadServiceImage.
        kfDetailImage = (ImageView) findViewById(R.id.iv_kf_detial);
        dialogCancel.setOnClickListener(this);
        goInView.setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        View decorView = getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams = decorView.getLayoutParams();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
        params.width = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_310);
        params.height = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_375);
        getWindowManager().updateViewLayout(decorView, params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:
                finish();
                break;
            case R.id.tv_go_kf:
                AppUtils.openSavedUrl(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands permission results to PermissionUtils without calling super.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_service);
        initViews();
        loadServiceImage();

    }
}
