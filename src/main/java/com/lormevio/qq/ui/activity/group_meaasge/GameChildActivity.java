/*
 * Builds the game pages from the list passed in the intent, and rebuilds them each time a GameBean
 * is posted on the EventBus. setupTabs drops unusable games and creates one GameChildFragment per
 * remaining game. The pager pages, tab titles, custom tab views and the refresh handler all use
 * the same index into the filtered list. Before a rebuild, applyStatusBarStyle removes the old
 * tabs and listeners so that selection callbacks do not pile up. Pull-to-refresh reloads only the
 * page currently shown.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.GameChildFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 红包游戏列表页，每个可用的游戏类型对应一个动态Tab
 */
public class GameChildActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Read from the GAME_TYPE extra, and 0 when the extra is absent.
     */
    private int gameType;   //需要默认选中的游戏类型
    /**
     * Set by setupTabs to the index of the first filtered game whose type equals gameType. If no
     * game matches, it keeps its previous value, which is 0 on the first build.
     */
    private int initialPosition;//点击游戏的具体索引

    @Override
    protected int getLayoutId() {
        return com.lormevio.wuxing173.R.layout.activity_game_child;
    }

    @Override
    protected void initViews() {
        findViewById(com.lormevio.wuxing173.R.id.tv_left).setOnClickListener(this);
        TextView tvRight = findViewById(com.lormevio.wuxing173.R.id.tv_right);
        tvRight.setText("玩法规则");
        tvRight.setOnClickListener(this);
        TextView tvCenter = findViewById(com.lormevio.wuxing173.R.id.tv_center);
        tvCenter.setText("红包游戏");
        tabLayout = findViewById(com.lormevio.wuxing173.R.id.tab_layout);
        refreshLayout = findViewById(com.lormevio.wuxing173.R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        viewPager = findViewById(com.lormevio.wuxing173.R.id.viewpager);
        // Registration is guarded because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        Intent i = getIntent();
        ArrayList<GameBean.ListBean> list = i.getParcelableArrayListExtra("DATA_LIST");
        gameType = i.getIntExtra("GAME_TYPE", 0);
        setupTabs(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMsg(GameBean msg) {
        applyStatusBarStyle();
        setupTabs(new ArrayList<>(msg.getList()));
    }

    private void setupTabs(ArrayList<GameBean.ListBean> list) {
        //先筛选一遍，去掉未开放和未启用的游戏
        Iterator<GameBean.ListBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            GameBean.ListBean bean = iterator.next();
            // A game is kept only when its power, open and display flags are all set and its
            // maintenance flag is not; every other game is removed from the list in place.
            if (bean.isPowerFlag() && bean.isOpenFlag() && !bean.isMaintainFlag() && bean.isDisplayFlag()) {

            } else {
                iterator.remove();
            }
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).getType() == gameType) {
                initialPosition = i;
                break;
            }
        }
        final List<TabViewHolder> tabHolders = new ArrayList<>(size);
        String[] titles = new String[size];
        final List<Fragment> fragments = new ArrayList<>(size);
        boolean slide = false; //是否左右滑动
        // One title longer than five characters is enough to force scrolling tabs further down.
        for (int i = 0; i < size; i++) {
            GameBean.ListBean listBean = list.get(i);
            String showName = listBean.getShowName();
            if (showName.length() > 5) {
                slide = true;
            }
            titles[i] = showName;
            Fragment fragment = new GameChildFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the game type as a string under the key TYPE.
            bundle.putString("TYPE", String.valueOf(listBean.getType()));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        refreshLayout.setOnRefreshListener(layout -> {
            // The current page index picks both the fragment and the game type, which works
            // because fragments and list are in the same order.
            int i = viewPager.getCurrentItem();
            GameChildFragment gameChildFragment = (GameChildFragment) fragments.get(i);
            int type = list.get(i).getType();
            gameChildFragment.loadGroups(String.valueOf(type), () ->
                    refreshLayout.finishRefresh());
        });

        GamePagerAdapter adapter = new GamePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // tabHolders is filled only after this listener is added. The callbacks depend on
                // it being complete when a tab is selected, and on its indexes matching tab
                // positions.
                tabHolders.get(tab.getPosition()).title.setTextColor(ContextCompat.getColor(GameChildActivity.this, R.color.colorPrimary));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tabHolders.get(tab.getPosition()).title.setTextColor(ContextCompat.getColor(GameChildActivity.this, com.lormevio.wuxing173.R.color.colorTalbar));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //设置可以滑动
        if (size <= 4 && !slide) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        LayoutInflater inflater = getLayoutInflater();
        //给对应的tab设置数据
        for (int i = 0; i < size; i++) {
            GameBean.ListBean listBean = list.get(i);
            // This tab exists because setupWithViewPager created one tab for each adapter page.
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            View view = inflater.inflate(com.lormevio.wuxing173.R.layout.tab_layout_item, null, false);
            TabViewHolder tabViewHolder = new TabViewHolder(view);
            //动态加载文字
            tabViewHolder.title.setText(listBean.getShowName());
            //动态加载图片
            AppUtils.loadImage(this, listBean.getAccessIcon(), com.lormevio.wuxing173.R.drawable.place_holder_small, tabViewHolder.icon);
            if (i == 0)
                tabViewHolder.title.setTextColor(ContextCompat.getColor(App.appContext, R.color.colorPrimary));
            tabAt.setCustomView(view);
            tabHolders.add(tabViewHolder);
        }
        // Keeps every game page alive, so switching tabs never recreates a fragment.
        viewPager.setOffscreenPageLimit(size);
        // When initialPosition differs from the current page, this selection fires the tab
        // listener, which recolours the titles through tabHolders.
        viewPager.setCurrentItem(initialPosition);

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.lormevio.wuxing173.R.id.tv_left) {
            finish();
        } else if (i == com.lormevio.wuxing173.R.id.tv_right) {
            AppUtils.openRules(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the tabs and the tab and page listeners before the subscription to the bus ends.
        applyStatusBarStyle();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    class TabViewHolder {
        TextView title;
        ImageView icon;

        TabViewHolder(View view) {
            this.title = view.findViewById(com.lormevio.wuxing173.R.id.mTextView);
            this.icon = view.findViewById(com.lormevio.wuxing173.R.id.mImageView);
        }

    }

    private void applyStatusBarStyle() {
        if (tabLayout != null) {
            // Each call to setupTabs adds a new tab listener. Clearing the old ones stops a stale
            // listener from indexing into an outdated tabHolders list.
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();
        }
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }

    }
}
