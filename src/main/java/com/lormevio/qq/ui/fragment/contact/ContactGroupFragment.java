/*
 * Hosts the contact screen: four tabs in a ViewPager, holding customer service, friends, groups
 * and verification messages. initData builds three parallel lists of titles, child fragments and
 * icons. initTabs then binds them to the pager and gives each tab a custom view whose holder is
 * kept by index. A page listener uses those holders to recolour the selected and previous titles.
 * It also shows the search icon only while the friends tab is open. The title bar's left button
 * opens the saved URL, and its right button opens a shortcut dialog.
 */
package com.lormevio.qq.ui.fragment.contact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.util.KeyboardUtil;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.contact.SearchActivity;
import com.lormevio.qq.ui.dialog.ShortcutDialog;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.websocket.VertifiMsg;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 联系人
 */
public class ContactGroupFragment extends BaseLoadFragment {
    /**
     * titles, fragments and tabIcons are read by the same index in initTabs, so all three must
     * keep the same length and order.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<Integer> tabIcons = new ArrayList<>();
    /**
     * Filled in tab order by initTabs, so tabHolders.get(position) is the holder of the page at
     * that position.
     */
    private List<TabHolder> tabHolders = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the previously selected page, so its title colour can be reset and the search icon
     * hidden when leaving page 1.
     */
    private int lastPosition = 0;
    private ImageView searchIcon;

    /**
     * Undoes the EventBus registration made at the end of initData.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_contact_group;
    }

    @Override
    protected void initData() {
        setCenterTitle(getString(R.string.fragment_contact));
        searchIcon = findView(R.id.tv_right2);
        searchIcon.setImageResource(R.drawable.sousuo);
        searchIcon.setOnClickListener(v -> startActivity(new Intent(getActivity(), SearchActivity.class)));
        // The search icon starts hidden because page 0 is selected first; only the friends page at
        // index 1 shows it.
        searchIcon.setVisibility(View.GONE);
        tabLayout = findView(R.id.mTabLayout);
        viewPager = findView(R.id.mViewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                try {
                    // The new title is coloured before the old one is reset, so reselecting the
                    // same index leaves it in the normal tab colour.
                    TabHolder tabHolder = tabHolders.get(position);
                    tabHolder.title.setTextColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorPrimary));
                    tabHolders.get(lastPosition).title.setTextColor(ContextCompat.getColor(App.appContext, R.color.colorTalbar));
                    // Moving from 0 to 1 makes the icon clickable and fades it in. Moving from 1
                    // to 2 makes it unclickable, then fades it out and sets it to GONE, because
                    // lastPosition is still 1.
                    if (position == 1) {
                        searchIcon.setClickable(true);
                        searchIcon.startAnimation(KeyboardUtil.getShowAnimation(getActivity()));
                        searchIcon.setVisibility(View.VISIBLE);
                    } else {
                        searchIcon.setClickable(false);
                    }
                    if (lastPosition == 1) {
                        searchIcon.startAnimation(KeyboardUtil.getHideAnimation(getActivity()));
                        searchIcon.setVisibility(View.GONE);
                    }
                    // Updated last so that the checks above still see the previous page.
                    lastPosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        titles.add("在线客服");
        titles.add("我的好友");
        titles.add("我的群组");
        titles.add("验证消息");

        fragments.add(new ServiceFragment());
        fragments.add(new FriendFragment());
        fragments.add(new GroupFragment());
        fragments.add(new VerificationWorkFragment());

        tabIcons.add(R.drawable.ic_service_msg);
        tabIcons.add(R.drawable.ic_friends_msg);
        tabIcons.add(R.drawable.ic_group_msg);
        // Group invitations keep the group icon.
        tabIcons.add(R.drawable.ic_group_msg);

        initTabs();
        // The check guards against a second registration if initData runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initUI(Bundle savedInstanceState) {
        TextView tv_left = findView(R.id.tv_left);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_recharge_kf);
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // The width is fixed at dp18 and the height keeps the image's aspect ratio. Multiplying
        // before dividing keeps integer precision: if dp18 is 36 px on a 64×48 image, the height
        // is 36*48/64 = 27.
        drawable.setBounds(0, 0, (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18), (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18) * intrinsicHeight / intrinsicWidth);
        tv_left.setCompoundDrawables(drawable, null, null, null);
        tv_left.setOnClickListener(v -> AppUtils.openSavedUrl(getActivity()));

        ImageView iv_right = findView(R.id.iv_right);
        iv_right.setImageResource(R.drawable.icon_switch_shortcut);
        iv_right.setOnClickListener(view -> new ShortcutDialog(getContext()).show());
    }

    /**
     * 在主线程粘性订阅验证消息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVertifiMsg(VertifiMsg myEvent) {

    }

    class TabHolder {
        TextView title;
        ImageView icon;

        TabHolder(View view) {
            title = view.findViewById(R.id.mTextView);
            icon = view.findViewById(R.id.mImageView);
            view.findViewById(R.id.view_cricle);
        }
    }

    /**
     * setupWithViewPager must come before the loop, because it creates the tabs that getTabAt(i)
     * returns.
     */
    private void initTabs() {
        GamePagerAdapter adapter = new GamePagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments, titles);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        TabLayout.Tab tab;
        TabHolder tabHolder;
        View view;
        for (int i = 0; i < fragments.size(); i++) {
            tab = tabLayout.getTabAt(i);
            view = inflater.inflate(R.layout.tab_msg_item, null, false);
            tabHolder = new TabHolder(view);
            tabHolder.title.setText(titles.get(i));
            tabHolder.icon.setImageResource(tabIcons.get(i));
            // Only the first tab starts highlighted, matching the page the pager opens on.
            if (i == 0) {
                tabHolder.title.setTextColor(ContextCompat.getColor(App.appContext, com.ralvero.http.R.color.colorPrimary));
            }
            tab.setCustomView(view);
            tabHolders.add(tabHolder);
        }
    }

}
