/*
 * Main savings-account screen: a ViewPager with two tab pages, CapitalFragment first and
 * BalanceChartFragment second. Each tab gets a custom TextView that is larger and red when
 * selected, and smaller and dark when not. The question icon opens the help-centre page. The FLAG
 * extra picks the first page, and initData passes the TOTAL_MONEY and TOTAL_EARNINGS extras to the
 * capital page as arguments.
 */
package com.lormevio.qq.ui.activity.me.balance;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.R;
import com.lormevio.qq.adapter.GamePagerAdapter;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.common.WebActivity;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.ui.fragment.me.balance.BalanceChartFragment;
import com.lormevio.qq.ui.fragment.me.balance.CapitalFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  余额宝主页面
 */

public class MyYuEBaoActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * One title per page; initTabStyle loops over this array and calls getTabAt for each index, so
     * its length must match the fragment count or requireNonNull throws.
     */
    private String[] tabTitles = {"", ""};
    private TabLayout tabLayout;
    private CapitalFragment capitalFragment;

    @Override
    protected int getLayoutId() {
        return com.lormevio.wuxing173.R.layout.my_yu_e_bao;
    }

    @Override
    protected void initView() {
        //初始化控件
        TextView mTitle = (TextView) findViewById(com.lormevio.wuxing173.R.id.tv_center);
        mTitle.setText("");

        ImageView questionFlag = (ImageView) findViewById(com.lormevio.wuxing173.R.id.iv_right);
        questionFlag.setImageResource(com.lormevio.wuxing173.R.drawable.quesion);
        questionFlag.setOnClickListener(v -> {
            WebActivity.start(this, AppUtils.getHelpCenterUrl(), "");
        });
        tabLayout = (TabLayout) findViewById(com.lormevio.wuxing173.R.id.tab_layout);
        viewPager = (ViewPager) findViewById(com.lormevio.wuxing173.R.id.viewpager);
        // List order sets tab order: index 0 is the capital page and index 1 the chart page.
        List<BaseLoadFragment> fragments = new ArrayList<>(2);
        capitalFragment = new CapitalFragment();
        BalanceChartFragment budgetFragment = new BalanceChartFragment();
        fragments.add(capitalFragment);
        fragments.add(budgetFragment);
        GamePagerAdapter adapter = new GamePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page and keeps tab selection in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
        // Called before setCurrentItem, so the selection listener is already registered when the
        // start page is chosen.
        initTabStyle();//设置tab自定义样式
        // Defaults to 0, the capital page; 1 opens the chart page, and onTabSelected and
        // onTabUnselected restyle both tabs.
        int flag = getIntent().getIntExtra("FLAG", 0);
        viewPager.setCurrentItem(flag);
    }

    @Override
    protected void initData() {
        Bundle args = new Bundle();
        Intent intent = getIntent();
        args.putString("TOTAL_MONEY", "" + intent.getStringExtra("TOTAL_MONEY"));
        args.putString("TOTAL_EARNINGS", "" + intent.getStringExtra("TOTAL_EARNINGS"));
        // initData depends on capitalFragment having been created in initView.
        capitalFragment.setArguments(args);
    }

    private void initTabStyle() {
        // Sets the first-page look on tab 0 and the other look on the rest; later changes come
        // only from the listener below.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            //设置自定义的布局
            TextView textView = new TextView(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,     //设置宽度
                    ViewGroup.LayoutParams.WRAP_CONTENT);   //设置高度
            textView.setLayoutParams(layoutParams);
            Objects.requireNonNull(tab).setCustomView(textView);
            textView.setText(tabTitles[i]);
            if (i == 0) {
                //默认选中效果
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_fe4c56));
            } else {
                //默认不选中效果
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp15));
                textView.setTextColor(ContextCompat.getColor(this, com.lormevio.wuxing173.R.color.color_33));
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //选中了tab的逻辑
                TextView textView = (TextView)
                        tab.getCustomView();
                // Each tab's custom view is the TextView set in the loop above, so the cast holds
                // for every tab.
                Objects.requireNonNull(textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp16));
                textView.setTextColor(ContextCompat.getColor(MyYuEBaoActivity.this, R.color.color_fe4c56));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //未选中tab的逻辑
                TextView textView = (TextView) tab.getCustomView();
                Objects.requireNonNull(textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp15));
                textView.setTextColor(ContextCompat.getColor(MyYuEBaoActivity.this, com.lormevio.wuxing173.R.color.color_33));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                //重复选中tab的逻辑
            }
        });


    }

    public void onClick(View v) {
        switch (v.getId()) {
            case com.lormevio.wuxing173.R.id.tv_left:
                finish();
                break;
        }
    }
}
