/*
 * Shows one image full-screen from the PHOTO_PATH extra, with a title from ACTIVITY_TITLE, and
 * hides the progress bar once Glide reports either success or failure. Tapping the image or the
 * left title button goes back.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

// 查看原图
public class PhotoViewBlackBgActivity extends BaseActivity{

    private TextView titleView;
    private PhotoView photoView;
    private ProgressBar progressBar;

    /**
     * Uses views bound in initView, so it must run after initView.
     */
    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("ACTIVITY_TITLE");
        String url = getIntent().getStringExtra("PHOTO_PATH");
        titleView.setText(title);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With an empty path no load starts and the progress bar keeps its layout visibility.
        if(!TextUtils.isEmpty(url)){
            ImageLoader.loadWithListener(this, url, photoView, new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide set the image on the PhotoView itself.
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            });
        }
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_left).setOnClickListener((v) -> onBackPressed());
        titleView = (TextView) findViewById(R.id.tv_center);
        photoView = (PhotoView) findViewById(R.id.iv);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_view_bg_black;
    }
}
