/*
 * Hosts two SystemFragment pages in a ViewPager linked to a TabLayout: the first page gets TYPE 0
 * and the system-message title, the second gets TYPE 1 and the platform-announcement title. Each
 * tab is given a custom TextView with an icon, and a selection listener switches its text color
 * between colorAccent and color66. The intent extra type picks the page shown first. The title bar
 * has a back button, a centered title and a right icon that calls AppUtils.openSavedUrl.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.http.R;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.core.App;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.SystemFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NoticeActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;


    @Override
    protected void initData() {

        // 0 opens the first page and 1 the second.
        final int type = getIntent().getIntExtra("type", 0);

        Fragment tag1 = new SystemFragment();
        Bundle bundle1 = new Bundle();
        // The TYPE argument tells each SystemFragment instance which list to show; the order of
        // fragments must match the order of titles.
        bundle1.putInt("TYPE", 0);
        tag1.setArguments(bundle1);

        Fragment tag2 = new SystemFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("TYPE", 1);
        tag2.setArguments(bundle2);

        List<String> titles = new ArrayList<>(2);
        titles.add(" 系统消息 ");
        titles.add(" 平台公告 ");
        List<Fragment> fragments = new ArrayList<>(2);
        fragments.add(tag1);
        fragments.add(tag2);

        // The adapter supplies the page titles that setupWithViewPager turns into tabs.
        GamePagerAdapter viewpagerAdapter = new GamePagerAdapter(getSupportFragmentManager());
        viewpagerAdapter.setFragments(fragments, titles);
        viewPager.setAdapter(viewpagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Every tab is expected to have a custom TextView. The unqualified R here is the
                // imported com.ralvero.http.R, while color66 comes from the app's own R.
                TextView titleView = (TextView) Objects.requireNonNull(tab.getCustomView());
                titleView.setTextColor(ContextCompat.getColor(App.appContext,R.color.colorAccent));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView titleView = (TextView) Objects.requireNonNull(tab.getCustomView());
                titleView.setTextColor(ContextCompat.getColor(App.appContext,com.lormevio.wuxing173.R.color.color66));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Must run after setupWithViewPager, which creates the tabs that getTabAt returns.
        addTabViews(titles);

        // Set last, so the selected tab already has its custom view when the listener recolors it.
        viewPager.setCurrentItem(type);
    }

    @Override
    protected void initView() {

        // Builds the shared title bar; the right icon opens the URL that AppUtils has saved.
        setupBackButton();
        setCenterTitle("系统公告");
        setRightIconAction(com.lormevio.wuxing173.R.drawable.icon_recharge_kf, new BaseActivity.OnClickCallback() {
            @Override
            public void onClick() {
                AppUtils.openSavedUrl(NoticeActivity.this);
            }
        });

        // Bound here because initData uses both views.
        tabLayout = (TabLayout) findViewById(com.lormevio.wuxing173.R.id.tab);
        viewPager = (ViewPager) findViewById(com.lormevio.wuxing173.R.id.viewpager);
    }

    @Override
    protected int getLayoutId() {
        return com.lormevio.wuxing173.R.layout.activity_notice;
    }

    /**
     * Builds one tab view per title, in the same order as the adapter pages; the initial color
     * follows whether the tab is already selected.
     */
    private void addTabViews(List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView textView = new TextView(this);
            // The unit is pixels: getDimension already returns pixels, so this
            // avoids scaling twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setText(titles.get(i));
            textView.setTextColor(ContextCompat.getColor(App.appContext, Objects.requireNonNull(tab).isSelected() ? R.color.colorAccent : com.lormevio.wuxing173.R.color.color66));
            Drawable drawable;
            // The first tab gets the system-message icon and every later tab the announcement
            // icon.
            if (i == 0) {
                drawable = getResources().getDrawable(com.lormevio.wuxing173.R.drawable.xitongxiaoxi);
            } else {
                drawable = getResources().getDrawable(com.lormevio.wuxing173.R.drawable.pingtaigonggao);
            }

            // Sets the icon bounds to a dp27 square in pixels; setCompoundDrawables draws nothing
            // without bounds, unlike setCompoundDrawablesWithIntrinsicBounds.
            drawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.dp27), (int) getResources().getDimension(R.dimen.dp27));
            textView.setCompoundDrawables(drawable, null, null, null);
            Objects.requireNonNull(tab).setCustomView(textView);
        }
    }
}
