/*
 * Fetches the guide list from ApiClient, appends it to guidanceList, and lets GuidanceAdapter
 * build one full-size ImageView per entry, loading each entry's content string as an image URL
 * with Glide. guidanceList is shared by the request callback, the adapter's getCount and the page
 * listener, so it is created in initData before the request is made. initData uses viewPager,
 * which initViews looks up, so initViews has to run first. A failed request leaves the pager empty
 * and shows the server message as a toast.
 */
package com.lormevio.qq.ui.activity.common;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BeginnerGuidance;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows server-provided guide images in a pager. gotItButton closes the screen and is enabled
 * only on the last page.
 */
public class BeginnerGuidanceActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private View gotItButton;
    private List<BeginnerGuidance> guidanceList;
    private GuidanceAdapter adapter;

    @Override
    protected void initData() {
        guidanceList = new ArrayList<>();
        applyTransparentBackground();
        adapter = new GuidanceAdapter();
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void initViews() {

        gotItButton = findViewById(R.id.zyy);
        gotItButton.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // gotItButton keeps its state from the layout until a page is selected.
                if (i == (guidanceList.size() - 1)) {
                    // With three guides, only index 2 enables the button. Every earlier index
                    // disables it again when the user swipes back.
                    gotItButton.setEnabled(true);
                } else {
                    gotItButton.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
       // The back icon closes the screen whichever page is shown.
       findViewById(R.id.iv_back).setOnClickListener(this);
    }

    //获取新手引导
    public void applyTransparentBackground() {
        // Entries are appended rather than replacing earlier ones. A null list adds nothing, and
        // the adapter is notified only when the list holds at least one entry.
        ApiClient.getInstance().getBeginnerGuidance(this, new SimpleCallBack<List<BeginnerGuidance>>() {
            @Override
            public void onSuccess(List<BeginnerGuidance> guidances) {

                if (guidances != null) {
                    guidanceList.addAll(guidances);
                }

                if (guidanceList != null && guidanceList.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both the back icon and gotItButton just finish the activity.
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.zyy:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_beginner_guidance;
    }

    class GuidanceAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the ImageView that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return guidanceList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(BeginnerGuidanceActivity.this);
            // FIT_XY stretches the image to the page size without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            BeginnerGuidance guidance = guidanceList.get(position);
            // A null entry or an empty URL still adds a blank ImageView, so every position has a
            // view for destroyItem to remove later.
            if (guidance != null) {

                String imageUrl = guidance.getContent();
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(BeginnerGuidanceActivity.this)
                            .asBitmap()
                            .load(imageUrl)
                            .into(imageView);
                }
            }
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The identity check works because instantiateItem returns the view itself as the page
            // key.
            return view == o;
        }
    }
}
