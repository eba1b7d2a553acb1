/*
 * Shows a single image under a title, both taken from the intent extras "ACTIVITY_TITLE" and
 * "PHOTO_PATH". initView binds the views and makes the left title button close the screen;
 * initData then fills them, loading the image through ImageLoader into a PhotoView.
 */
package com.lormevio.qq.ui.activity.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.luck.picture.lib.photoview.PhotoView;
import com.lormevio.qq.ImageLoader;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 *
 * <br> ClassName:   PhotoViewActivity
 */
public class PhotoViewActivity extends BaseActivity {

    private TextView titleView;
    private PhotoView photoView;

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("ACTIVITY_TITLE");
        String photoPath = getIntent().getStringExtra("PHOTO_PATH");

        titleView.setText(title);

        // With a missing or empty path the title is still set but the image stays blank.
        if (!TextUtils.isEmpty(photoPath)) {
            ImageLoader.with(this.getApplicationContext()).asDrawable().load(photoPath).into(photoView);
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_left).setOnClickListener(view -> finish());
        titleView = (TextView) findViewById(R.id.tv_center);
        photoView = (PhotoView) findViewById(R.id.iv);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_view;
    }

}
