/*
 * Recharge screen that puts a RechargeFragment into the R.id.fl container and adds a title-bar
 * action opening the recharge records.
 */
package com.lormevio.qq.ui.activity.me;

import android.support.v4.app.FragmentTransaction;

import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.fragment.me.pay.RechargeFragment;
import com.lormevio.wuxing173.R;

public class RechargeCenterActivity extends BaseActivity {

    @Override
    protected void initData() {
        RechargeFragment rechargeFragment = new RechargeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Added on each initData call with no check for a fragment already in the container.
        fragmentTransaction.add(R.id.fl, rechargeFragment).commit();
    }

    @Override
    protected void initView() {
        setCenterTitle("充值中心");
        setupBackButton();
        setRightTextAction("充值记录", R.drawable.icon_recharge, new OnClickCallback() {
            @Override
            public void onClick() {
                AppUtils.openRechargeRecord(RechargeCenterActivity.this);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_layout;
    }
}
