/*
 * Loads the pay channel configuration, first from a disk cache and then from the network, and
 * shows one ViewPager tab per channel group. An OfficialWebFragment is added for official channels
 * and a PhoneModeFragment for each third-party group that has details. bindChannels rebuilds the
 * tab lists, publishes the config to AppState.payConfig and calls buildTabs to create custom tab
 * views with optional recommend badges. A network result is cached and rebound only when its
 * toString differs from the config already bound. When no group has data, the refresh layout shows
 * an empty view with a message instead.
 */
package com.lormevio.qq.ui.fragment.me.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.fussen.cache.CacheManager;

import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.bean.me.pay.PayChannelNew;
import com.lormevio.qq.bean.me.pay.PaySkConfigsBean;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.wuxing173.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SmartRefreshLayout refreshLayout;
    private GamePagerAdapter pagerAdapter;

    /**
     * Index-aligned with tabTitles, tabIcons and tabHolders: entry i of each describes tab i.
     */
    private List<Fragment> fragments;
    private List<String> tabTitles = new ArrayList<>();
    private List<Integer> tabIcons = new ArrayList<>();
    private List<TabHolder> tabHolders = new ArrayList<>();
    /**
     * Survives rebuilds, so bindChannels restores the same page with setCurrentItem.
     */
    private int currentTab = 0;
    /**
     * The config last bound, or read from the cache. requestChannels compares the network result
     * against it.
     */
    private PayChannelNew channel;
    /**
     * Maps a tab index to whether its recommend badge shows; missing keys read as false.
     */
    private SparseBooleanArray recommendFlags;

    private void buildTabs() {
        pagerAdapter.setFragments(fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) exists for each
        // fragment below.
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Index i must also be valid in tabTitles and tabIcons, so those lists must be filled in
        // step with fragments.
        for (int i = 0; i < fragments.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = layoutInflater.inflate(R.layout.item_recharge_table, null, false);
            TabHolder holder = new TabHolder(view);
            holder.titleView.setText(tabTitles.get(i));
            holder.logoView.setImageResource(tabIcons.get(i));
            if (recommendFlags.get(i)) {
                holder.recommendBadge.setVisibility(View.VISIBLE);
                holder.recommendBadge.setImageResource(R.drawable.icon_pay_tuijian);
            } else {
                holder.recommendBadge.setVisibility(View.INVISIBLE);
            }
            // Only the current tab gets the indicator colour here. onPageSelected moves the colour
            // later.
            if (i == currentTab) {
                holder.titleView.setTextColor(ContextCompat.getColor(App.appContext, R.color.tabIndicatorColor));
            }
            tab.setCustomView(view);
            tabHolders.add(holder);
        }
    }

    @SuppressLint("CheckResult")
    private void loadCachedChannels() {
        // The cache is read on an io thread inside map and stored in channel. The path is passed
        // downstream so the main-thread consumer can reach the same cache entry.
        io.reactivex.Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer integer) throws Exception {

                        String path = getActivity().getCacheDir().getPath() + "/pay/";
                        CacheManager lruDiskUtils = cc.fussen.cache.Cache.with(App.appContext);
                        lruDiskUtils.path(path);
                        channel = lruDiskUtils.getCache("channels", PayChannelNew.class);
                        return path;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // bindChannels runs on the main thread because it touches views.
                        if (channel != null) {
                            try {
                                bindChannels(channel);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Nulling channel makes the next network result count as new, so
                                // it is bound and cached again.
                                channel = null;
                                // catch到异常，删除缓存，允许刷新
                                CacheManager lruDiskUtils = cc.fussen.cache.Cache.with(App.appContext);
                                lruDiskUtils.path(path);
                                lruDiskUtils.remove("channels");
                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // The cache read is asynchronous and the request starts right away. This code does not fix
        // which of the two finishes first.
        loadCachedChannels();

        // 网络请求加载
        requestChannels();
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        tabLayout = findView(R.id.tab);
        viewPager = findView(R.id.viewpager);
        rechargeLayout = findView(R.id.ll_recharge);
        refreshLayout = findView(R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The spinner is closed after a 200 ms delay. The new request then runs, and its
                // onEnd closes the spinner again.
                refreshLayout.finishRefresh(200);
                requestChannels();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabHolders.get(position).titleView.setTextColor(ContextCompat.getColor(App.appContext, R.color.tabIndicatorColor));
                if (position != currentTab) {
                    tabHolders.get(currentTab).titleView.setTextColor(ContextCompat.getColor(App.appContext, R.color.color66));
                }
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pages nest inside this fragment, so they are managed by its child fragment manager.
        pagerAdapter = new GamePagerAdapter(getChildFragmentManager());
        fragments = new ArrayList<>();
        // fragments and recommendFlags are created here and used by bindChannels, so initUI must
        // run before any config is bound.
        recommendFlags = new SparseBooleanArray();
    }

    private void requestChannels() {
        ApiClient.getInstance().getAllChannel(getActivity(), true, new SimpleCallBack<PayChannelNew>() {
            @Override
            public void onSuccess(PayChannelNew pcn) {
                // A null response shows the empty view with a blank message.
                if (pcn == null) {
                    showContentOrEmpty(false, "");
                    return;
                }
                // If the network config prints the same as the bound one, nothing is rebuilt. A
                // refresh with unchanged data keeps the tabs and the selected page.
                if (channel == null || !TextUtils.equals(channel.toString(), pcn.toString())) {
                    showContentOrEmpty(true, "");

                    tabHolders.clear();
                    tabTitles.clear();
                    tabIcons.clear();
                    fragments = null;
                    fragments = new ArrayList<>();
                    try {
                        tabLayout.removeAllTabs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String path = App.appContext.getCacheDir().getPath() + "/pay/";

                    CacheManager lruDiskUtils = cc.fussen.cache.Cache.with(App.appContext);
                    lruDiskUtils.path(path);
                    // Saved under "channels" in cacheDir/pay/, the same key and path
                    // loadCachedChannels reads.
                    lruDiskUtils.saveCache("channels", pcn);
                    bindChannels(pcn);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(String errStr) {
                // The error text appears in the empty view in place of the tabs.
                showContentOrEmpty(false, errStr);
            }
        });
    }

    private void bindChannels(PayChannelNew pcn) {
        // The channel pages read the pay rule from here.
        AppState.payConfig = pcn;
        tabHolders.clear();
        tabTitles.clear();
        tabIcons.clear();
        fragments.clear();

        // 官方渠道是否有数据
        boolean hasOfficial = false;
        // 是否有任一渠道有数据
        boolean hasData = false;

        // The official group counts as having data when any of its entries has a non-empty detail
        // list. The null check repeats on each pass of the loop.
        for (int i = 0; pcn.getOfficeChanels() != null && i < pcn.getOfficeChanels().size(); i++) {
            if (pcn.getOfficeChanels().get(i).getDetailList().size() != 0) {
                hasOfficial = true;
                hasData = true;
                break;
            }
        }
        // When present, the official tab always comes first.
        if (hasOfficial && pcn.getOfficeChanels() != null) {
            tabTitles.add("");
            tabIcons.add(R.drawable.tab_gw_nor);
            fragments.add(OfficialWebFragment.newInstance(pcn.getOfficeChanels()));

            // 官方推荐
            if (pcn.getSkConfigs() != null && pcn.getSkConfigs().size() != 0) {
                for (PaySkConfigsBean skConfigs : pcn.getSkConfigs()) {
                    // The official tab is recommended when any config is named "1".
                    if (skConfigs.getName().equals("1")) {
                        // tabIcons.size() - 1 is the index of the tab just added.
                        recommendFlags.put(tabIcons.size() - 1, true);
                        break;
                    }
                }
            }
        }

        if (pcn.getThirdpartyChanels() != null) {
            for (int i = 0; i < pcn.getThirdpartyChanels().size(); i++) {
                // 第三方渠道是否有数据
                boolean hasThirdPart = false;
                if (pcn.getThirdpartyChanels().get(i).getDetailList().size() != 0) {
                    hasThirdPart = true;
                    hasData = true;
                }
                if (hasThirdPart) {
                    // The type value picks the icon: 1, 2 and 3 each get their own drawable.
                    int type = pcn.getThirdpartyChanels().get(i).getType().getValue();
                    if (type == 1) {// 微信

                        tabTitles.add("");
                        tabIcons.add(R.drawable.tab_wx_nor);
                    } else if (type == 2) {// 支付

                        tabTitles.add("");
                        tabIcons.add(R.drawable.tab_ali_nor);
                    } else if (type == 3) {// 银联

                        tabTitles.add("");
                        tabIcons.add(R.drawable.tab_yl_nor);
                    }
                    fragments.add(PhoneModeFragment.newInstance(pcn.getThirdpartyChanels().get(i).getDetailList()));

                    // 官方推荐
                    if (pcn.getSkConfigs() != null && pcn.getSkConfigs().size() != 0) {
                        boolean isRecommend = false;
                        for (PaySkConfigsBean skConfigs : pcn.getSkConfigs()) {
                            // A config name minus one is matched against the type. For example,
                            // name "3" marks type 2, so names "2" to "4" cover types 1 to 3, while
                            // "1" is read as the official mark.
                            if (type == (Integer.parseInt(skConfigs.getName()) - 1)) {
                                isRecommend = true;
                                break;
                            }
                        }
                        // false is stored too, so a true left at this index by an earlier bind is
                        // overwritten whenever configs exist.
                        recommendFlags.put(tabIcons.size() - 1, isRecommend);
                    }
                }
            }
        }
        // When no group has details, no tabs are built and the empty view shows instead.
        if (hasData) {
            buildTabs();
            viewPager.setCurrentItem(currentTab);
        } else {
            showContentOrEmpty(false, "");
        }
    }

    private View emptyView;
    private TextView emptyText;
    private LinearLayout rechargeLayout;

    /**
     * Swaps the refresh layout's content between the recharge layout and an empty view. The empty
     * view is inflated on first use and then reused, and its message is replaced each time.
     */
    private void showContentOrEmpty(boolean show, String errMsg) {
        if (show) {
            rechargeLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshContent(rechargeLayout);
        } else {
            rechargeLayout.setVisibility(View.GONE);
            if (emptyView == null) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_data, null);
                emptyText = emptyView.findViewById(R.id.tv_empty);
            }
            refreshLayout.setRefreshContent(emptyView);
            emptyText.setText(errMsg);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recharge_layout;
    }

    /**
     * Holds the title, logo and badge views of one custom tab view.
     */
    private class TabHolder {
        TextView titleView;
        ImageView logoView;
        ImageView recommendBadge;

        TabHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.tabtext);
            logoView = (ImageView) view.findViewById(com.ralvero.http.R.id.iv_logo);
            recommendBadge = (ImageView) view.findViewById(R.id.iv_tuijian);
        }
    }
}
