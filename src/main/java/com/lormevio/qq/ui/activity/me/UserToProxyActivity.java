/*
 * initData reads AppState.updateModel and passes its agent rule URL to showImage, which fetches it
 * as a bitmap with Glide, saves it through BitmapSaver and opens the saved file in a non-zoomable
 * SubsamplingScaleImageView. imageView is assigned in initViews and used in the load callback, so
 * initViews must have run before an image arrives.
 */
package com.lormevio.qq.ui.activity.me;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvero.common.util.BitmapSaver;
import com.lormevio.qq.bean.UpdateModel;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;

/**
 * Shows the image from the agent rule URL in AppState.updateModel at a fixed scale.
 * TreatmentActivity shows its own image the same way.
 */
public class UserToProxyActivity extends BaseActivity {
    private SubsamplingScaleImageView imageView;

    @Override
    protected int getLayoutId() {
        return com.lormevio.wuxing173.R.layout.activity_to_proxy;
    }

    @Override
    protected void initData() {
        UpdateModel updateModel = AppState.updateModel;
        // With no model, or with an empty URL in showImage, nothing is loaded and the view stays
        // blank.
        if (updateModel != null) {
            showImage(updateModel.getAgent_Rule());
        }
    }

    protected void showImage(String agent_Rule) {
            if (!TextUtils.isEmpty(agent_Rule)) {
                // Glide is bound to this activity through with(this); onResourceReady runs only
                // when the load succeeds, so a failed load leaves the view unchanged.
                Glide.with(this).asBitmap().load(agent_Rule)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // ImageSource.uri takes the path that BitmapSaver returns, and
                                // computeImageScale reads the same path to get the starting scale.
                                String s = BitmapSaver.saveBitmap(UserToProxyActivity.this, bitmap);
                                // Opens at the scale from computeImageScale, with centre (0, 0) and
                                // orientation 0; because zoom is disabled in initViews, that scale
                                // is kept.
                                imageView.setImage(ImageSource.uri(s), new ImageViewState(AppUtils.computeImageScale(UserToProxyActivity.this, s), new PointF(0, 0), 0));
                            }
                        });
            }
    }

    @Override
    protected void initViews() {
        findViewById(com.lormevio.wuxing173.R.id.iv_back).setOnClickListener(view -> finish());
        imageView = (SubsamplingScaleImageView) findViewById(com.lormevio.wuxing173.R.id.iv);
        imageView.setZoomEnabled(false);
        Button btnApply = (Button) findViewById(com.lormevio.wuxing173.R.id.btn_proxy);
    }
}
