package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.widget.TextView;

import com.lormevio.qq.bean.me.pay.OfficeCList;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.wuxing173.R;

/**
 * 银行卡转账 (pay channel type 3): the bank account to transfer to, with the amount and the
 * depositor's name. The order is confirmed as on OfficeActivity, from the same extras
 * ("orderInfo", "money", "name").
 */
public class SubBankDepositActivity extends OfficeActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_bank_deposit;
    }

    @Override
    protected void initData() {
        super.initData();
        setCenterTitle("银行卡转账");
        Intent intent = getIntent();
        OfficeCList order = intent.getParcelableExtra("orderInfo");
        if (order == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_bank_name)).setText(order.getBank());
        ((TextView) findViewById(R.id.tx_bank_num)).setText(order.getBankNum());
        ((TextView) findViewById(R.id.tv_user_name)).setText(order.getPayeeName());
        ((TextView) findViewById(R.id.tv_money)).setText(intent.getStringExtra("money"));
        ((TextView) findViewById(R.id.tv_name)).setText(intent.getStringExtra("name"));
        findViewById(R.id.tv_copy).setOnClickListener(v -> AppUtils.copyText(this, order.getBankNum()));
    }
}
