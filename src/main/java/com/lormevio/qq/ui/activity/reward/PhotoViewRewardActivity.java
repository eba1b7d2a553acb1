/*
 * Shows a single reward photo with its title and reward text, all three taken from the launching
 * intent. initViews binds the views and turns zoom off, then initData fills them.
 */
package com.lormevio.qq.ui.activity.reward;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

public class PhotoViewRewardActivity extends BaseActivity {

    private TextView titleView, rewardView;
    private PhotoView photoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_reward;
    }

    @Override
    protected void initData() {

        String title = getIntent().getStringExtra("ACTIVITY_TITLE");
        String photoPath = getIntent().getStringExtra("PHOTO_PATH");
        String reward = getIntent().getStringExtra("REWARD");
        // The title is set unconditionally, even when no photo path was passed.
        titleView.setText(title);
        // With an empty or missing path, neither the image nor the reward text is set.
        if (!TextUtils.isEmpty(photoPath)) {
            Glide.with(this).load(photoPath).into(photoView);
            rewardView.setText(reward);
        }
    }

    @Override
    protected void initViews() {

        findViewById(R.id.tv_left).setOnClickListener((View view) -> finish());
        titleView = findViewById(R.id.tv_center);
        rewardView = findViewById(R.id.tv_reward);
        photoView = findViewById(R.id.iv);
        // Zoom is off, so the image cannot be pinched or zoomed.
        photoView.setZoomable(false);

    }


}
