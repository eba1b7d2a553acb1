/*
 * Shows the signed-in user's profile, today's figures and balance from the shared
 * AppState.userInfo, above a tab strip of game categories paged by a ViewPager. initUI binds the
 * views and registers with EventBus, and initData then fills placeholders, the version label and
 * the first game list, so initData relies on views found in initUI. User data is fetched through
 * ApiClient.getUserInfo when the page becomes visible, on pull-to-refresh and on bus messages.
 * Each success redraws from AppState.userInfo rather than from the callback's argument. The game
 * list rebuilds one MeGameFragment per category and restyles every tab from currentPage.
 */
package com.lormevio.qq.ui.fragment.me;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.common.view.VpSwipeRefreshLayout;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.SkUserBaseinfoModel;
import com.lormevio.qq.bean.me.game.MeGameDataBean;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.update.AppInitializer;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ClickUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.me.HelpCenterActivity;
import com.lormevio.qq.ui.activity.me.ProxyCenterActivity;
import com.lormevio.qq.ui.activity.me.SettingActivity;
import com.lormevio.qq.ui.activity.me.ShareTypeActivity;
import com.lormevio.qq.ui.activity.me.UserInfoActivity;
import com.lormevio.qq.ui.activity.me.WithdrawCenterActivity;
import com.lormevio.qq.ui.activity.me.balance.RedPacketYuEBaoActivity;
import com.lormevio.qq.ui.activity.me.bill.BillRecordActivity;
import com.lormevio.qq.ui.activity.reward.NewRewardActivity;
import com.lormevio.qq.ui.fragment.BalanceChangeFragment;
import com.lormevio.qq.ui.widget.ImageLoader;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends BalanceChangeFragment implements View.OnClickListener {
    /**
     * Created once in initUI and reused; showGameList only swaps its fragments and titles.
     */
    private GamePagerAdapter pagerAdapter;
    /**
     * Snapshot of AppState.userInfo taken at the start of each updateUserInfo call.
     */
    private SkUserBaseinfoModel userInfo;
    /**
     * Cached in initData; onClick builds every intent from it.
     */
    private Context context;
    /**
     * Index of the selected tab; it survives showGameList rebuilds so a refresh reselects the same
     * page, and updateTabState compares each tab position with it.
     */
    private int currentPage = 0;
    /**
     * Filled in step with titles: entry i of both comes from element i of the game list.
     */
    private List<Fragment> fragments;
    private List<Integer> gameTypes;
    private List<String> titles;

    private TextView inviteCodeView;
    private ImageView avatarView;
    private ImageView sexView;
    private TextView idView;
    private TextView nameView;
    private TextView signatureView;
    private TextView balanceView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView versionView;
    private VpSwipeRefreshLayout refreshLayout;
    private TextView todayInView;
    private TextView todayOutView;
    private TextView todayGainView;

    @Override
    protected int getFragmentLayout() {
        return com.lormevio.wuxing173.R.layout.fragment_me;
    }

    @Override

    protected void initData() {
        // The lists are created here, before loadGameList at the end of this method, so
        // showGameList always finds them non-null.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        gameTypes = new ArrayList<>();

        // The three daily-figure views get placeholder text at the me_test3 size until
        // updateUserInfo writes real amounts.
        KeyboardUtil.setHighlightText(todayInView, "", "", getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
        KeyboardUtil.setHighlightText(todayOutView, "", "", getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
        KeyboardUtil.setHighlightText(todayGainView, "", "", getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
        balanceView.setText("");

        context = getContext();
        try {
            // Flags 0 are enough because only versionName is read; a NameNotFoundException is just
            // logged and the label keeps its placeholder.
            PackageInfo packageInfo = Objects.requireNonNull(context).getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionView.setText("" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Passing true means onEnd leaves the refresh spinner alone, since no pull started this
        // load.
        loadGameList(true);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {

        // Views held only as locals here are needed just to attach the click listener below.
        inviteCodeView = findView(com.lormevio.wuxing173.R.id.tv_invite);
        TextView tvUserMoney = findView(com.lormevio.wuxing173.R.id.tv_user_money);
        TextView tvYuebao = findView(com.lormevio.wuxing173.R.id.tv_yuebao);
        TextView tvNew = findView(com.lormevio.wuxing173.R.id.tv_new);
        avatarView = findView(com.lormevio.wuxing173.R.id.iv_head);
        sexView = findView(com.lormevio.wuxing173.R.id.iv_head_sex);
        tabLayout = findView(com.lormevio.wuxing173.R.id.table);
        nameView = findView(com.lormevio.wuxing173.R.id.tv_name);
        idView = findView(com.lormevio.wuxing173.R.id.tv_me_id);
        viewPager = findView(com.lormevio.wuxing173.R.id.viewpager);
        balanceView = findView(com.lormevio.wuxing173.R.id.tv_me_yue);
        versionView = findView(com.lormevio.wuxing173.R.id.tv_me_version);
        TextView tvRecharge = findView(com.lormevio.wuxing173.R.id.tv_recharge);
        TextView tvWithdraw = findView(com.lormevio.wuxing173.R.id.tv_withdraw);
        TextView proxyCenterView = findView(com.lormevio.wuxing173.R.id.tv_proxy_center);
        TextView tvBillRecords = findView(com.lormevio.wuxing173.R.id.tv_bill_records);
        signatureView = findView(com.lormevio.wuxing173.R.id.tv_signature);
        todayInView = findView(com.lormevio.wuxing173.R.id.tv_today_in);
        todayOutView = findView(com.lormevio.wuxing173.R.id.tv_today_out);
        todayGainView = findView(com.lormevio.wuxing173.R.id.tv_today_gain);
        refreshLayout = findView(com.lormevio.wuxing173.R.id.srl);
        refreshLayout.setColorSchemeResources(com.ralvero.http.R.color.colorAccent, com.ralvero.http.R.color.colorPrimaryDark);//设置进度动画的颜色
        // A pull reloads with showLoading false, and the spinner is stopped either by
        // loadUserData's onFailure or by loadGameList's onEnd after the chained game reload.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUserData(false);
            }
        });
        // Every clickable view routes to this fragment's onClick, which dispatches on the view id.
        findView(com.lormevio.wuxing173.R.id.setup).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        tvYuebao.setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        tvUserMoney.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        tvWithdraw.setOnClickListener(this);
        proxyCenterView.setOnClickListener(this);
        tvBillRecords.setOnClickListener(this);
        nameView.setOnClickListener(this);
        idView.setOnClickListener(this);
        signatureView.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        versionView.setOnClickListener(this);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        pagerAdapter = new GamePagerAdapter(getChildFragmentManager());
        // The guard avoids registering twice when the view is rebuilt, which EventBus rejects;
        // onDestroyView undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onBusMsg(BusMsg msg) {
        if ("".equals(msg.getBusType())) {
            loadUserData(false);
        } else if ("".equals(msg.getBusType())) {
            updateUserInfo();
        }
    }

    /**
     * Does nothing while AppState.userInfo is null, so views keep whatever they showed before.
     */
    private void updateUserInfo() {
        userInfo = AppState.userInfo;
        if (userInfo != null) {
            if (userInfo.getInvitecode() != null) {
                inviteCodeView.setText(userInfo.getInvitecode());
            }
            ImageLoader.display(Objects.requireNonNull(getContext()), Uri.parse(userInfo.getAvatar()), R.drawable.rc_ic_def_coversation_portrait, avatarView);
            nameView.setText(userInfo.getNick());
            // An empty signature is overwritten rather than skipped, so text left from an earlier
            // user does not linger.
            if (!TextUtils.isEmpty(userInfo.getPersonalSignature())) {
                signatureView.setText(userInfo.getPersonalSignature());
            } else {
                signatureView.setText("");
            }
            // The three daily amounts are written only when non-empty; a missing value keeps the
            // previous figure on screen.
            if (!TextUtils.isEmpty(userInfo.getRecharge())) {
                String todayIn = userInfo.getRecharge();
                KeyboardUtil.setHighlightText(todayInView, "" + todayIn, "" + todayIn, getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
            }
            if (!TextUtils.isEmpty(userInfo.getCashDraw())) {
                String todayOut = userInfo.getCashDraw();
                KeyboardUtil.setHighlightText(todayOutView, "" + todayOut, "" + todayOut, getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
            }
            if (!TextUtils.isEmpty(userInfo.getProfit())) {
                String todayGain = userInfo.getProfit();
                KeyboardUtil.setHighlightText(todayGainView, "" + todayGain, "" + todayGain, getActivity().getResources().getDimension(com.lormevio.wuxing173.R.dimen.me_test3), "");
            }
            // Gender 1 and 2 pick an icon; any other value leaves the earlier image unchanged.
            if (userInfo.getGender() == 1) {
                sexView.setImageResource(com.lormevio.wuxing173.R.drawable.ic_me_nan);
            } else if (userInfo.getGender() == 2) {
                sexView.setImageResource(com.lormevio.wuxing173.R.drawable.ic_me_nv);
            }
            idView.setText(String.format("", userInfo.getUserId()));
            idView.setBackgroundResource(com.lormevio.wuxing173.R.drawable.btn_orange3_shape);
            // The balance is written on every call, and the callers then pass this view to
            // checkBalance.
            balanceView.setText("" + userInfo.getBalance() + "");
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any navigation.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Settings opens even when nobody is signed in; with a user present its id matches no case
        // below, so it is not launched twice.
        if (v.getId() == com.lormevio.wuxing173.R.id.setup) {
            Intent intent = new Intent(context, SettingActivity.class);
            startActivity(intent);
        }
        // Without user data every other view only shows a toast, and the setup view returns
        // silently after its launch above.
        if (AppState.userInfo == null) {
            if (v.getId() != com.lormevio.wuxing173.R.id.setup) {
                ToastUtils.showToast("");
            }
            return;
        }
        switch (v.getId()) {
            case com.lormevio.wuxing173.R.id.tv_me_version:
                // The AppInitializer is only constructed, with true as its flag, and the instance
                // is not kept.
                new AppInitializer(getActivity(), true);
                break;
            case com.lormevio.wuxing173.R.id.tv_new:
                Intent intentHelp = new Intent(context, HelpCenterActivity.class);
                // The help page receives its address under the "WEB_URL" extra, built by
                // AppUtils.getHelpCenterTokenUrl.
                intentHelp.putExtra("WEB_URL", AppUtils.getHelpCenterTokenUrl());
                context.startActivity(intentHelp);
                break;
            // Avatar, id, name and signature all open the same profile screen.
            case com.lormevio.wuxing173.R.id.iv_head:
            case com.lormevio.wuxing173.R.id.tv_me_id:
            case com.lormevio.wuxing173.R.id.tv_name:
            case com.lormevio.wuxing173.R.id.tv_signature:
                startActivity(new Intent(context, UserInfoActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_user_money:
                startActivity(new Intent(context, ShareTypeActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_yuebao:
                Intent yuebaoIntent = new Intent(context, RedPacketYuEBaoActivity.class);
                startActivity(yuebaoIntent);
                break;
            case com.lormevio.wuxing173.R.id.tv_bill_records:
                startActivity(new Intent(context, BillRecordActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_recharge:
                startActivity(new Intent(context, NewRewardActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_withdraw:
                startActivity(new Intent(context, WithdrawCenterActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_proxy_center:
                startActivity(new Intent(context, ProxyCenterActivity.class));
                break;
            case com.lormevio.wuxing173.R.id.tv_invite:
                // Copies the invite code from AppState.userInfo, which the check above guarantees
                // is non-null here.
                AppUtils.copyText(Objects.requireNonNull(getActivity()), AppState.userInfo.getInvitecode());
                break;
        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering before super stops bus callbacks from reaching views that are being torn
        // down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ApiClient.getInstance().getUserInfo(getActivity(), false, new SimpleCallBack() {
                @Override
                public void onSuccess(Object t) {
                    updateUserInfo();
                    checkBalance(balanceView);
                }

                @Override
                public void onFailure(String msg) {
                }
            });
        }
    }

    /**
     * 加载用户信息
     */
    private void loadUserData(final boolean showLoading) {
        // onFailure shows the message and stops the spinner only for pull-started loads. onSuccess
        // redraws and then chains loadGameList with the same flag, so a pull refresh ends only
        // after the games have loaded.
        ApiClient.getInstance().getUserInfo(getActivity(), showLoading, new SimpleCallBack() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
                if (!showLoading) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Object t) {
                updateUserInfo();
                checkBalance(balanceView);
                loadGameList(showLoading);
            }
        });
    }

    /**
     * 游戏列表
     */
    private void loadGameList(final boolean showLoading) {
        // A null list leaves the existing tabs as they are. onEnd stops the spinner for loads that
        // were not shown with a dialog.
        ApiClient.getInstance().getGameList(getActivity(),new SimpleCallBack<List<MeGameDataBean>>() {
            @Override
            public void onSuccess(List<MeGameDataBean> list) {
                if (list != null) {
                    tabLayout.setVisibility(View.VISIBLE);
                    showGameList(list);
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (!showLoading) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Rebuilds everything from scratch: the lists and tabs are cleared, then one MeGameFragment
     * per element is created, carrying its bean under key "4", which MeGameFragment reads back.
     * For three categories this gives fragments and tabs 0 to 2.
     */
    private void showGameList(final List<MeGameDataBean> gameList) {
        fragments.clear();
        titles.clear();
        gameTypes.clear();
        tabLayout.removeAllTabs();
        viewPager.removeAllViews();
        for (int i = 0; i < gameList.size(); i++) {
            fragments.add(new MeGameFragment());
            Bundle b = new Bundle();
            b.putParcelable("4", gameList.get(i));
            fragments.get(i).setArguments(b);
            titles.add(gameList.get(i).getName());
        }

        pagerAdapter.setFragments(fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates the tabs from the adapter titles, so getTabAt(i) below only
        // works after this call.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < gameList.size(); i++) {
            View view = createTabView(getActivity(), gameList.get(i).getName());
            // Each default tab is given an inflated custom view, which styleTab later looks into
            // for tabtext and ll.
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(view);
            updateTabState(gameList.get(i), i);
        }

        // Reselects the page chosen before the rebuild.
        viewPager.setCurrentItem(currentPage);
        // setOnPageChangeListener holds a single listener, so repeated rebuilds replace it instead
        // of stacking listeners.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPage is updated before the loop so updateTabState styles exactly the new
                // page as selected.
                currentPage = position;
                for (int i = 0; i < gameList.size(); i++) {
                    updateTabState(gameList.get(i), i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private View createTabView(Context context, String tabName) {
        // Inflated without a parent; the TabLayout becomes its parent through setCustomView.
        View v = LayoutInflater.from(context).inflate(com.lormevio.wuxing173.R.layout.item_me_table, null);
        TextView textView = v.findViewById(com.lormevio.wuxing173.R.id.tabtext);
        textView.setText(tabName);
        return v;
    }

    private void updateTabState(MeGameDataBean bean, int position) {
        // Both branches call styleTab with the same arguments except the selected flag.
        if (position == currentPage) {
            styleTab(true, position, bean.getType(), Objects.requireNonNull(tabLayout.getTabAt(position)));
        } else {
            styleTab(false, position, bean.getType(), Objects.requireNonNull(tabLayout.getTabAt(position)));
        }
    }

    /**
     * 样式
     */
    private void styleTab(boolean isSelected, int position, int type, TabLayout.Tab tab) {
        TextView mTextView = Objects.requireNonNull(tab.getCustomView()).findViewById(com.lormevio.wuxing173.R.id.tabtext);
        LinearLayout ll = tab.getCustomView().findViewById(com.lormevio.wuxing173.R.id.ll);
        Drawable drawable = null;
        if (isSelected) {
            // type must be 1 to 4; any other value leaves drawable null and the requireNonNull
            // below throws.
            switch (type) {
                case 1:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_hongbao_n);
                    break;
                case 2:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_dianzi_n);
                    break;
                case 3:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_qipai_n);
                    break;
                case 4:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_xiuxian_n);
                    break;
            }
            // Positions 0 to 3 have their own backgrounds; a selected tab at position 4 or beyond
            // keeps whatever background it had.
            switch (position) {
                case 0:
                    ll.setBackgroundResource(com.lormevio.wuxing173.R.drawable.btn_me_tab_select_life);
                    break;
                case 1:
                    ll.setBackgroundResource(com.lormevio.wuxing173.R.drawable.gradient_me_tab_1);
                    break;
                case 2:
                    ll.setBackgroundResource(com.lormevio.wuxing173.R.drawable.gradient_me_tab_2);
                    break;
                case 3:
                    ll.setBackgroundResource(com.lormevio.wuxing173.R.drawable.btn_me_tab_select_right);
                    break;
            }
            mTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), com.just.agentweb.R.color.white));
        } else {
            switch (type) {
                case 1:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_hongbao);
                    break;
                case 2:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_dianzi);
                    break;
                case 3:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_qipai);
                    break;
                case 4:
                    drawable = Objects.requireNonNull(getActivity()).getResources().getDrawable(com.lormevio.wuxing173.R.drawable.ic_me_xiuxian);
                    break;
            }
            ll.setBackgroundResource(com.just.agentweb.R.color.white);
            mTextView.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), com.lormevio.wuxing173.R.color.color66));
        }

        // setCompoundDrawables draws using the drawable's own bounds, so an 18dp square is set
        // first; without bounds the icon would not show.
        Objects.requireNonNull(drawable).setBounds(0, 0, (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18), (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18));
        mTextView.setCompoundDrawables(drawable, null, null, null);
    }
}
