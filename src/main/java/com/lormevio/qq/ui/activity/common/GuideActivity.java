/*
 * Shows three bundled guide images in a pager. Selecting the third page records the installed
 * version code in the app_info preferences, opens LoginAdActivity and finishes this screen. The
 * layout, pager, adapter and page listener are all wired up directly in onCreate.
 */
package com.lormevio.qq.ui.activity.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralvero.common.handler.MainHandler;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.ui.activity.CommonActivity;
import com.lormevio.wuxing173.R;

public class GuideActivity extends CommonActivity {

    /**
     * Array order is page order. The page listener treats index 2 as the last entry here, so
     * adding or removing an image means changing that index too.
     */
    private static final int GUIDE_IMAGES[] = {R.drawable.bg_guide_1,
            R.drawable.bg_guide_2, R.drawable.bg_guide_3};

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (i == 2) {
                // enterLoginAd runs 10 ms later on MainHandler rather than inside the page-change
                // callback itself.
                MainHandler.getInstance().postDelayed(() -> enterLoginAd(), 10);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void enterLoginAd() {
        try {
            // Stores the version code under appVersionCode. If the package lookup fails, the error
            // is printed and the screen still moves on.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            new SharedPrefs("app_info")
                    .put(this, "appVersionCode", packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, LoginAdActivity.class));
        finish();
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count follows the array length, which is 3 here.
            return GUIDE_IMAGES == null ? 0 : GUIDE_IMAGES.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(GuideActivity.this);
            // CENTER_CROP fills the page and crops the image edges instead of stretching it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are keyed by the ImageView itself, so an identity check is enough.
            return view == o;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        ViewPager viewPager = findViewById(R.id.vp);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
