/*
 * Shows an order confirmation page for a payment method and sends the order to the server.
 * initData reads the order, amount and payee from the intent, together with an icon URL and a type
 * flag that picks the title. The submit button calls ApiClient.pay. On success it shows a
 * confirmation dialog, and the dialog's choices either open the main screen or just close this
 * one.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.me.pay.OfficeCList;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

public class OfficeActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView iconView;
    /**
     * Parcelable order from the orderInfo extra; while it is null, submitOrder does nothing.
     */
    private OfficeCList officeOrder;
    private String money;
    private String payeeName;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("orderInfo")) {
            officeOrder = intent.getParcelableExtra("orderInfo");
            if (officeOrder != null) {
                // Amount and payee are read only when an order was found, so otherwise they stay
                // null.
                money = intent.getStringExtra("money");
                payeeName = intent.getStringExtra("name");
            }
        }
        String uri = intent.getStringExtra("iv");
        String strTitle = intent.getStringExtra("payeeName");
        // Type 1 selects the pay_wx title; any other value, including a missing extra, selects
        // pay_al.
        int flag = intent.getIntExtra("type", 0);
        ImageLoader.load(this, uri, iconView);
        if (flag == 1) {
            titleView.setText(getResources().getString(R.string.pay_wx));
        } else {
            titleView.setText(getResources().getString(R.string.pay_al));
        }
    }

    @Override
    protected void initView() {
        iconView = findViewById(R.id.iv_office);
        titleView = findViewById(R.id.tv_center);
        ((TextView) findViewById(R.id.tv_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_submit_order)).setOnClickListener(this);
    }

    public void submitOrder() {
        if (officeOrder == null) {
            return;
        }
        // The amount string is parsed to a double for the request, so "100.50" becomes 100.5.
        ApiClient.getInstance().pay(this, officeOrder.getId(), Double.parseDouble(money), payeeName, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {

            }

            // The two-argument success callback carries the server message shown in the dialog;
            // the one-argument form above is left empty.
            @Override
            public void onSuccess(String result, String message) {
                showConfirmDialog(message, "继续存款", "返回主页", new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // On confirm, this screen finishes and AppMainActivity opens; on cancel,
                        // the screen only finishes.
                        finish();
                        startActivity(new Intent(OfficeActivity.this, AppMainActivity.class));
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
        } else if (v.getId() == R.id.tv_submit_order) {
            submitOrder();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_office;
    }
}
