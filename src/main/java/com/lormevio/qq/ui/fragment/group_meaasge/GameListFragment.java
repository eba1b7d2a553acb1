/*
 * Builds the game screen: getGameAllList fetches all game groups, and each group becomes a tab
 * backed by a GameFragment in a ViewPager, below the inherited roll view and notices.
 * Pull-to-refresh reloads the groups, the roll view and the notices together. A socket broadcast
 * named refreshGroupGame either patches one game in place, found by parent group id and game id,
 * or triggers a full refresh. It also sets pendingAutoSelect, so the next rebuild may post the
 * first group on EventBus. gameGroups holds the last list received and selectedTab the page to
 * restore; the load, update and tab-building paths all share both.
 */
package com.lormevio.qq.ui.fragment.group_meaasge;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.websocket.WebSocketBocarstMessage;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏列表主页面
 */

public class GameListFragment extends RollViewFragment {

    private SmartRefreshLayout refreshLayout;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private View divider;

    private View emptyView;

    /**
     * Page index restored on each tab rebuild. It is read from the pager before a rebuild and
     * reset to 0 when it would fall outside the new list.
     */
    private int selectedTab;

    /**
     * Null before the first load and after an empty reply, and updateGameItem ignores patches
     * while it is null.
     */
    private ArrayList<GameBean> gameGroups;

    /**
     * Set by a refreshGroupGame broadcast. showNoticeDialog consumes it, and loadGames clears it
     * when the first group comes back unchanged.
     */
    private boolean pendingAutoSelect;

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_game_list_main;
    }

    @Override
    protected void initData() {
        loadNotices();
        rollView.loadData("4");
        // The first load passes isRefresh false, so onEnd does not finish a refresh, and the roll
        // view and notices just requested above are not requested again.
        loadGames(false);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rollView.setMsgType(3);
        final TextView centerText = findView(R.id.tv_center);
        tabLayout = findView(R.id.tab_layout);
        centerText.setText(Objects.requireNonNull(getContext()).getString(R.string.fragment_game));
        viewPager = findView(R.id.viewpager);
        refreshLayout = findView(R.id.srl);
        divider = findView(R.id.line);
        refreshLayout.setEnableLoadMore(false);
        // A pull calls loadGames(true), which also reloads the roll view and notices and ends the
        // refresh animation when the request finishes.
        refreshLayout.setOnRefreshListener(layout -> loadGames(true));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMsg(BusMsg msg) {
        // Only the refresh_notice bus type is handled, and other BusMsg posts are ignored.
        if ("refresh_notice".equals(msg.getBusType())) {
            loadNotices();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Holds the title and icon views of one custom tab, so the selection listener can recolor a
     * title by tab position.
     */
    class TabViewHolder {

        TextView titleView;
        ImageView iconView;

        TabViewHolder(View itemView) {
            this.titleView = (TextView) itemView.findViewById(R.id.mTextView);
            this.iconView = (ImageView) itemView.findViewById(R.id.mImageView);
        }
    }

    /**
     * Rebuilds tabs and pages from noticeItems. Tabs, tab listeners and page listeners are cleared
     * first, so repeated rebuilds do not pile up listeners that point at earlier holders.
     */
    private void showNoticeDialog(ArrayList<GameBean> noticeItems) {
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        viewPager.clearOnPageChangeListeners();
        boolean shouldFixed = false;
        final int size = noticeItems.size();

        // Clamps the remembered page: with 3 groups and selectedTab 3, 3 + 1 > 3, so the first tab
        // is selected instead.
        if((selectedTab + 1) > size){
            selectedTab = 0;
        }

        ArrayList<BaseLoadFragment> fragments = new ArrayList<>(size);
        final String [] titles = new String[size];
        LayoutInflater inflater = getLayoutInflater();
        for (int index = 0; index < size; index++) {
            GameBean gameItem = noticeItems.get(index);
            titles[index] = gameItem.getShowName();
            // One GameFragment per group, given that group's games, icon size and type as
            // arguments.
            fragments.add(GameFragment.newInstance(gameItem.getList(),gameItem.isIconSize(),gameItem.getType()));
        }

        GamePagerAdapter pagerAdapter = new GamePagerAdapter(getChildFragmentManager(),fragments,titles);
        viewPager.setAdapter(pagerAdapter);
        final ArrayList<TabViewHolder > holders = new ArrayList<>(size);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(index) below finds a
        // tab for every group.
        tabLayout.setupWithViewPager(viewPager);
        final int dp21 = (int) getResources().getDimension(com.ralvero.http.R.dimen.dp42);
        for (int index = 0; index < size; index++){
            GameBean gameItem = noticeItems.get(index);
            final TabLayout.Tab tab = tabLayout.getTabAt(index);
            View mTabLayoutRoot = inflater.inflate(R.layout.tab_layout_item, null, false);
            TabViewHolder tabViewHolder = new TabViewHolder(mTabLayoutRoot);
            String showName = gameItem.getShowName();
            if (showName.length() > 5) {
                shouldFixed = true;
            }
            tabViewHolder.titleView.setText(showName);
            // Only the starting colors are set here, and later changes come from the listener
            // added below.
            if (index == selectedTab) {
                tabViewHolder.titleView.setTextColor(ContextCompat.getColor(getContext(), com.ralvero.http.R.color.colorPrimaryDark));
            } else {
                tabViewHolder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color66));
            }

            //动态调整tabicon的宽高；
            ViewGroup.LayoutParams layoutParams = tabViewHolder.iconView.getLayoutParams();
            layoutParams.height = dp21;
            layoutParams.width = dp21;
            tabViewHolder.iconView.setLayoutParams(layoutParams);
            AppUtils.loadImage(getContext(),gameItem.getIcon(),R.drawable.place_holder_small,tabViewHolder.iconView);
            tab.setCustomView(mTabLayoutRoot);
            holders.add(tabViewHolder);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                holders.get(tab.getPosition()).titleView.setTextColor(ContextCompat.getColor(getContext(), com.ralvero.http.R.color.colorPrimaryDark));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                holders.get(tab.getPosition()).titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.color66));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tabs scroll when there are more than four groups or any name is longer than five
        // characters. For example, three groups with one six-character name still scroll, while
        // four short names share the width.
        if (size > 4 || shouldFixed) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        // Keeping every page alive means the child fragments are not re-created when switching
        // tabs.
        viewPager.setOffscreenPageLimit(size);
        viewPager.setCurrentItem(selectedTab);
        // The pending select posts the first group only when its id is 1, but the flag is consumed
        // either way.
        if(pendingAutoSelect && gameGroups.size() > 0){
            pendingAutoSelect = false;
            GameBean gameBean = gameGroups.get(0);
            if(gameBean.getId() == 1) {
                EventBus.getDefault().post(gameBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMsg(WebSocketBocarstMessage msg) {
        // The message text has to hold a data object. A missing key or non-JSON text throws
        // JSONException, which is caught below, and the message is dropped.
        String data = msg.getDataMessg();
        try {
            JSONObject dataJsonObject = new JSONObject(data);
            JSONObject jsonObject = dataJsonObject.getJSONObject("data");
            if(jsonObject.has("objectName")){
                String objectName = jsonObject.getString("objectName");
                if ("refreshGroupGame".equals(objectName)) {
                    pendingAutoSelect = true;
                    GameBean.ListBean gameItem;
                    // pushType 3 carries a single game in an inner data string, which is patched
                    // in place. Any other value reloads everything through the refresh layout,
                    // whose listener from initUI runs loadGames(true).
                    int pushType = jsonObject.getInt("pushType");
                    if (pushType == 3){
                        gameItem = JSON.parseObject(jsonObject.getString("data"), GameBean.ListBean.class);
                        updateGameItem(gameItem);
                    }else {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the group whose id equals the game's parentId, then the game with the same id, and
     * copies every field only when the incoming timestamp is newer. For example, stored 100 and
     * incoming 100 leaves the game unchanged. Either way the tabs are rebuilt on the current page,
     * so each GameFragment is re-created from the patched lists.
     */
    private void updateGameItem(GameBean.ListBean gameItem){
        if (gameGroups == null) return;
        boolean updated = false;
        for (GameBean rpcItem : gameGroups) {
            // Stops scanning groups once a game has been patched.
            if (updated) {
                break;
            }
            if (rpcItem.getId() ==  gameItem.getParentId()) {
                for (GameBean.ListBean itemToUpdate : rpcItem.getList()) {
                    if (itemToUpdate.getId() == gameItem.getId()) {
                        if (gameItem.getTimestamp() > itemToUpdate.getTimestamp()) {
                            itemToUpdate.setAccessIcon(gameItem.getAccessIcon());
                            itemToUpdate.setAccessWay(gameItem.getAccessWay());
                            itemToUpdate.setDisplayFlag(gameItem.isDisplayFlag());
                            itemToUpdate.setId(gameItem.getId());
                            itemToUpdate.setMaintainLimitTime(gameItem.getMaintainLimitTime());
                            itemToUpdate.setMaintainFlag(gameItem.isMaintainFlag());
                            itemToUpdate.setMaxIcon(gameItem.getMaxIcon());
                            itemToUpdate.setMinIcon(gameItem.getMinIcon());
                            itemToUpdate.setPowerFlag(gameItem.isPowerFlag());
                            itemToUpdate.setOpenFlag(gameItem.isOpenFlag());
                            itemToUpdate.setParentId(gameItem.getParentId());
                            itemToUpdate.setShowName(gameItem.getShowName());
                            itemToUpdate.setSort(gameItem.getSort());
                            itemToUpdate.setTitle(gameItem.getTitle());
                            itemToUpdate.setType(gameItem.getType());
                            itemToUpdate.setTimestamp(gameItem.getTimestamp());
                            updated = true;
                            break;
                        }
                    }
                }
            }
        }

        selectedTab = viewPager.getCurrentItem();
        showNoticeDialog(gameGroups);
    }

    /**
     * size decides whether the tab bar shows: with exactly one group, the tabs and divider are
     * hidden and only that group's page shows.
     */
    private void showContentOrEmpty(boolean isShow, String hintMsg, int size){
        if (!isAdded()) return;
        if (isShow){
            tabLayout.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
            divider.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            // If an empty view was swapped in earlier, it is removed and the pager is restored as
            // the refresh layout's content.
            if(emptyView != null){
                refreshLayout.removeView(emptyView);
                emptyView = null;
                refreshLayout.setRefreshContent(viewPager);
            }
        }else{
            tabLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            // A new empty layout is inflated on every call and set as the refresh content,
            // replacing the pager there until content is shown again.
            emptyView =  LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_data,null);
            TextView emptyText = emptyView.findViewById(R.id.tv_empty);
            emptyText.setText(hintMsg);
            refreshLayout.setRefreshContent(emptyView);
        }
    }

    private void loadGames(boolean isRefresh){
        if(isRefresh){
            rollView.loadData("4");
            loadNotices();
        }
        ApiClient.getInstance().getGameAllList(getContext(),!isRefresh, new SimpleCallBack<ArrayList<GameBean>>() {
            @Override
            public void onSuccess(ArrayList<GameBean> response) {
                if (!isAdded()) return;
                final int size = response.size();
                if(size == 0){
                    gameGroups = null;
                    showContentOrEmpty(false,"暂无数据", 0);
                }else{
                    // The current page is saved before the tabs are rebuilt, so the user stays on
                    // the same group.
                    selectedTab = viewPager.getCurrentItem();
                    showContentOrEmpty(true,"", size);
                    if(gameGroups == null){
                        gameGroups = new ArrayList<>(response);
                    }else{
                        // A list whose toString matches the stored one skips the rebuild and
                        // leaves pendingAutoSelect as it was.
                        if(response.toString().equals(gameGroups.toString())) return;
                        // When the first group prints the same as before, the pending select is
                        // dropped, so the first group is only posted after it has changed.
                        if(pendingAutoSelect){
                            if(response.get(0).toString().equals(gameGroups.get(0).toString())){
                                pendingAutoSelect = false;
                            }
                        }

                        // gameGroups is refilled in place rather than replaced.
                        gameGroups.clear();
                        gameGroups.addAll(response);
                    }

                    showNoticeDialog(response);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Existing groups stay on screen and the error is toasted. With none loaded, the
                // error text replaces the content.
                final int size = gameGroups == null ? 0:gameGroups.size();
                if(size > 0){
                    showToast(errorMsg);
                }else{
                    showContentOrEmpty(false,errorMsg, size);
                }
            }

            @Override
            public void onEnd() {
                // Only loads started by a refresh end the refresh animation.
                if(isRefresh){
                    refreshLayout.finishRefresh();
                }
            }
        });
    }
}
