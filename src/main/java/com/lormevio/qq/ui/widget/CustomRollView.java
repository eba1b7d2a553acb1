/*
 * Shows one ad space's images in a ViewPager and, for non-zero message types, advances it every
 * three seconds. Ads arrive either through loadData, which fetches a space's list, or through
 * setData, which shows a single bean already in hand. Both go through showAds, which replaces the
 * list, rebuilds the pages and restarts the roll. msgType should be set before either call,
 * because showAds and the page adapter read it. A tap reports the click to the server and opens
 * the ad's link.
 */
package com.lormevio.qq.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RollAdBean;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ad carousel of one ad space. Message type 0 is the start screen's single full-screen ad; the
 * tabs' banners (other types) roll on every few seconds. A tap counts the click and opens the
 * ad's page.
 */
public class CustomRollView extends FrameLayout {

    private static final long ROLL_DELAY = 3000;

    private final ViewPager pager;
    private final List<RollAdBean> ads = new ArrayList<>();
    private int msgType;
    /**
     * Steps to the next page and re-posts itself. With 3 ads, page 2 goes to (2 + 1) % 3 = 0,
     * wrapping to the first. With one ad or none, it stops without re-posting.
     */
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            if (ads.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
                postDelayed(this, ROLL_DELAY);
            }
        }
    };

    public CustomRollView(Context context) {
        this(context, null);
    }

    public CustomRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(new AdPagerAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Fetches the ads of the space id and shows them; on failure the current ones stay.
     */
    public void loadData(String id) {
        // A failure is ignored, so the ads already shown stay.
        ApiClient.getInstance().getRollAd(getContext(), id, false, new SimpleCallBack<List<RollAdBean>>() {
            @Override
            public void onSuccess(List<RollAdBean> list) {
                showAds(list);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    public void refresh(String id) {
        // Same as loadData; a new fetch replaces whatever is shown.
        loadData(id);
    }

    /**
     * Shows one ad that was fetched before and hands its show time, in ms, to the listener.
     */
    public void setData(RollAdBean bean, OnShowTimeListener listener) {
        showAds(Collections.singletonList(bean));
        // The show time is treated as seconds, so 5 becomes 5000 ms.
        listener.onShowTime(bean.getShowTime() * 1000);
    }

    public void release() {
        // Removes the pending roll step, which stops the carousel until showAds runs again.
        removeCallbacks(rollTask);
    }

    private void showAds(List<RollAdBean> list) {
        // Clearing the old step first keeps only one roll chain posted after repeated loads.
        release();
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        // Relies on getItemPosition returning POSITION_NONE, which makes the pager drop and
        // rebuild every page.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        // An empty banner is hidden, but type 0 stays visible even with nothing to show.
        setVisibility(ads.isEmpty() && msgType != 0 ? GONE : VISIBLE);
        if (msgType != 0) {
            // Posted even for a single ad; the task then runs once and stops.
            postDelayed(rollTask, ROLL_DELAY);
        }
    }

    private void onAdClick(RollAdBean ad) {
        ApiClient.getInstance().reportAdClick(getContext(), ad.getAdvSpaceId(), ad.getId(), new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });
        // The click is reported whatever the URL. A page opens only for a non-empty URL and a
        // context that is an Activity.
        if (!TextUtils.isEmpty(ad.getUrl()) && getContext() instanceof Activity) {
            AppUtils.openInBrowser((Activity) getContext(), ad.getUrl());
        }
    }

    private class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ads.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so notifyDataSetChanged recreates them from the new
            // list.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final RollAdBean ad = ads.get(position);
            ImageView imageView = new ImageView(container.getContext());
            // The full-screen start ad is cropped to fill the view, while banners are stretched to
            // it.
            imageView.setScaleType(msgType == 0 ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY);
            ImageLoader.load(container.getContext(), ad.getImg(), R.drawable.place_holder_big, imageView);
            imageView.setOnClickListener(v -> onAdClick(ad));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnShowTimeListener {
        void onShowTime(int time);
    }
}
