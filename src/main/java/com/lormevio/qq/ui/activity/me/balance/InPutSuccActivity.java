/*
 * Shows the result of a transfer in, using the PayInBean that BalanceCarryActivity puts in the
 * intent. The amount with its creation time, plus the begin and end times, go into three styled
 * text views. The finish button and back both return result 200, which tells BalanceCarryActivity
 * to close as well.
 */
package com.lormevio.qq.ui.activity.me.balance;

import android.view.View;
import android.widget.TextView;

import com.ralvero.common.util.KeyboardUtil;
import com.ralvero.common.view.BothTextView;
import com.lormevio.qq.bean.me.pay.PayInBean;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

/**
 * 转入成功页面
 */

public class InPutSuccActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_income_start, tv_income_end, tv_income_succ;
    private BothTextView tv_finish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_in_put_succ;
    }

    @Override
    protected void initView() {
        tv_finish = (BothTextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_income_succ = (TextView) findViewById(R.id.tv_income_succ);
        tv_income_start = (TextView) findViewById(R.id.tv_income_start);
        tv_income_end = (TextView) findViewById(R.id.tv_income_end);
    }

    @Override
    protected void initData() {
        // Read under the same key BalanceCarryActivity uses when it bundles the bean.
        PayInBean payInBean = getIntent().getParcelableExtra("");
        String date = payInBean.getBeginTime();
        String success = payInBean.getCreateTime();
        String end = payInBean.getEndTime();
        String money = KeyboardUtil.formatAmount(payInBean.getMoney());
        //转入金额成功页面
        String itemStr = "" + money + "" + success;
        KeyboardUtil.setStyledText(InPutSuccActivity.this, tv_income_succ, itemStr, money, "", "" + success, "", "");
        //转入
        KeyboardUtil.setStyledText(InPutSuccActivity.this, tv_income_start, "" + date, "", "", "" + date, "", "");
        //转入结束
        KeyboardUtil.setStyledText(InPutSuccActivity.this, tv_income_end, "" + end, "", "", "" + end, "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // Returning 200 makes the calling transfer screen finish too.
                setResult(200);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same path as the finish button, so the transfer screen still receives
        // 200.
        setResult(200);
        finish();
    }
}
