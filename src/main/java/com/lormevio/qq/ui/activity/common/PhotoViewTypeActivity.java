/*
 * Shows a possibly large image that can be zoomed and that closes when tapped. All the work
 * happens in initView: Glide decodes "PHOTO_PATH" to a bitmap, BitmapSaver writes it to a file,
 * and SubsamplingScaleImageView loads that file. The starting scale comes from
 * AppUtils.computeImageScale. A loading dialog covers the load and is dismissed on success and on
 * failure. A missing path or a failed load both show the no_message toast.
 */
package com.lormevio.qq.ui.activity.common;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvero.common.util.BitmapSaver;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.io.File;

/**
 *
 * <br> ClassName:   PhotoViewTypeActivity
 */
public class PhotoViewTypeActivity extends BaseActivity {


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Any tap on the image closes the screen.
        SubsamplingScaleImageView imageView=findViewById(R.id.iv);
        imageView.setOnClickListener(view -> finish());

        String photoPath = getIntent().getStringExtra("PHOTO_PATH");

        if (!TextUtils.isEmpty(photoPath)) {
            showLoadingData2();
            // Glide is given the application context, so the request is bound to the application's
            // lifetime rather than to this activity's.
            Glide.with(this.getApplicationContext())
                    .asBitmap()
                    .load(photoPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // 先存成文件，再交给大图控件按文件加载
                            String imgPath= BitmapSaver.saveBitmap(PhotoViewTypeActivity.this,resource);
                            // Initial view state: scale from computeImageScale for the saved file,
                            // centre point (0, 0), orientation 0.
                            ImageViewState  imageViewState = new ImageViewState(AppUtils.computeImageScale(PhotoViewTypeActivity.this, imgPath), new PointF(0, 0), 0);
                            ImageSource imageSource=ImageSource.uri(Uri.fromFile(new File(imgPath)));
                            imageView.setImage(imageSource,imageViewState);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            dismissProgressDialog();
                            // A failed load gives the same toast as a missing path, and the image
                            // view stays empty.
                            showToast(getString(R.string.no_message));
                        }
                    });
        }else{
            showToast(getString(R.string.no_message));

        }

    }

    @Override
    protected int getLayoutId() {
        return  R.layout.layout_img;
    }


}
