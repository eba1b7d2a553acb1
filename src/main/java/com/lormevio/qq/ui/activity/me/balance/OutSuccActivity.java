/*
 * Confirms a transfer out: it shows the amount text that BalanceCarryActivity formatted and passed
 * in, in red, along with the current time. The finish button and back both return 200, which
 * closes the transfer screen too.
 */
package com.lormevio.qq.ui.activity.me.balance;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.util.DateRangeUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * 转出成功页面
 */

public class OutSuccActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_finish, tv_money, tv_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_succ;
    }

    @Override
    protected void initView() {
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String s = getIntent().getStringExtra("yuebao_out_put_money");
        // The amount arrives already formatted; a font tag rendered by Html.fromHtml colours it.
        String itemMoney = "<font color='#CC3333'>" + s + "";
        tv_money.setText(Html.fromHtml(itemMoney));
        tv_time.setText("" + DateRangeUtils.getCurrentTime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // Result 200 tells BalanceCarryActivity to close as well.
                setResult(200);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(200);
        finish();
    }
}
