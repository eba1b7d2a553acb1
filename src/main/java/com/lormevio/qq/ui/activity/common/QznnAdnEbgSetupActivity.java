/*
 * Editor for two grouped options: an amount list shown with a "元" suffix and a pay-ratio list
 * shown with "%", loaded from a server path chosen by the intent's "TYPE". Each list fills a
 * two-column grid through TemplateAdapter. The preselected items are the first options or the two
 * parts of the "VALUE" extra. The adapters' listeners keep selectedAmount and selectedPercent
 * current. Saving either posts the stripped numbers through updateGroup (when "FLAG" is "update")
 * or returns "amount,percent" as the "DATA" result. A failed load inflates a tap-to-retry view
 * once.
 */
package com.lormevio.qq.ui.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.GridSpacingItemDecoration;
import com.lormevio.qq.adapter.TemplateAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.QzEbg;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <br> ClassName:   QznnAdnEbgSetupActivity
 */
public class QznnAdnEbgSetupActivity extends BaseActivity {

    /**
     * Game type from "TYPE"; 4 and 5 select a configuration path and are also passed to
     * updateGroup.
     */
    private int type;
    /**
     * Earlier selection in the same "amount,percent" text form this screen returns, e.g.
     * "100元,5%"; empty means preselect the first options.
     */
    private String value;
    /**
     * Only the value "update" makes saving post to the server.
     */
    private String flag;

    private View title1View;
    private View subTitle1View;
    private View title2View;
    private View subTitle2View;
    private View saveBackView;
    /**
     * Null until the first load failure inflates the ViewStub; it is then reused, because a
     * ViewStub can be inflated only once.
     */
    private View emptyView;

    /**
     * Selections hold the displayed text with its suffix, e.g. "100元" and "5%"; the adapters' item
     * listeners overwrite them.
     */
    private String selectedAmount;
    private String selectedPercent;


    private RecyclerView amountRecyclerView;
    private RecyclerView paymentRecyclerView;
    /**
     * Options are appended by each successful loadData and are never cleared here.
     */
    private List<String> amountOptions = new ArrayList<>();
    private List<String> percentOptions = new ArrayList<>();
    private ViewStub emptyViewStub;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("TYPE", 0);
        value = intent.getStringExtra("VALUE");
        flag = intent.getStringExtra("FLAG");
        loadData();

    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.tv_center);
        title1View = findViewById(R.id.tx_title1);
        subTitle1View = findViewById(R.id.tx_sub_title1);
        title2View = findViewById(R.id.tx_title2);
        subTitle2View = findViewById(R.id.tx_sub_title2);
        saveBackView = findViewById(R.id.btn_save_back);
        // The stub is inflated only when loading fails.
        emptyViewStub = (ViewStub) findViewById(R.id.view_stub);

        textView.setText("红包设置".trim());

        amountRecyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        amountRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The 12dp spacing is resolved to pixels by getDimension and truncated to int.
        amountRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp12), true));
        amountRecyclerView.setHasFixedSize(true);
        amountRecyclerView.setNestedScrollingEnabled(true);
        // Both grids are made non-focusable, so neither takes focus when the screen is set up.
        amountRecyclerView.setFocusable(false);
        amountRecyclerView.setFocusableInTouchMode(false);


        paymentRecyclerView = (RecyclerView) findViewById(R.id.recyclerView2);
        paymentRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        paymentRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(com.ralvero.http.R.dimen.dp12), true));
        paymentRecyclerView.setHasFixedSize(true);
        paymentRecyclerView.setNestedScrollingEnabled(true);
        paymentRecyclerView.setFocusable(false);
        paymentRecyclerView.setFocusableInTouchMode(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qznn_and_ebg_setup;
    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_save_back:
                if ("update".equals(flag)) {
                    saveChanges();
                } else {
                    // Returns the current selections joined by a comma, e.g. "100元,5%", the same
                    // form that loadData later splits back from "VALUE".
                    setResult(Activity.RESULT_OK, new Intent().putExtra("DATA", selectedAmount + "," + selectedPercent));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void loadData() {
        // 按玩法类型选择配置接口
        String url = null;
        // Type 4 and type 5 each map to a configuration path; any other value leaves url null.
        switch (type) {
            case 4:
                url = HttpConstants.SELFGROUP_ROBNIUNIU;
                break;
            case 5:
                url = HttpConstants.SELFGROUP_ERBAGANG;
                break;
            default:
                break;
        }

        ApiClient.getInstance().getByPath(this, url, new SimpleCallBack<QzEbg>() {
            @Override
            public void onSuccess(QzEbg data) {
                List<QzEbg.ContinuousAmountListBean> bankerMoneyList = data.getContinuousAmountList();
                List<QzEbg.ContinuousPaymentListBean> continuePercentList = data.getContinuousPaymentList();

                int amountSize = bankerMoneyList.size();
                for (int i = 0; i < amountSize; i++) {
                    QzEbg.ContinuousAmountListBean bean = bankerMoneyList.get(i);
                    // Each server amount is stored as display text, e.g. 100 becomes "100元"; the
                    // ratios below get "%" the same way.
                    amountOptions.add(bean.getAmount() + "元");
                }

                if (TextUtils.isEmpty(value)) {
                    // Preselecting the first option requires the server list to hold at least one
                    // entry.
                    selectedAmount = amountOptions.get(0);
                } else {
                    // Takes the part before the comma, e.g. "100元" from "100元,5%"; index 1 below
                    // gives "5%", so VALUE must contain a comma.
                    selectedAmount = value.split(",")[0];
                }

                TemplateAdapter adapter1 = new TemplateAdapter(QznnAdnEbgSetupActivity.this, selectedAmount, amountOptions);
                amountRecyclerView.setAdapter(adapter1);
                adapter1.setOnItemSelectedListener(item -> selectedAmount = item);

                int percentSize = continuePercentList.size();
                for (int i = 0; i < percentSize; i++) {
                    QzEbg.ContinuousPaymentListBean bean = continuePercentList.get(i);
                    percentOptions.add(bean.getPayRatio() + "%");
                }

                if (TextUtils.isEmpty(value)) {
                    selectedPercent = percentOptions.get(0);
                } else {
                    selectedPercent = value.split(",")[1];
                }

                TemplateAdapter adapter2 = new TemplateAdapter(QznnAdnEbgSetupActivity.this, selectedPercent, percentOptions);
                paymentRecyclerView.setAdapter(adapter2);
                adapter2.setOnItemSelectedListener(item -> selectedPercent = item);

                // The titles, grids and save button become visible only after a successful load.
                title1View.setVisibility(View.VISIBLE);
                subTitle1View.setVisibility(View.VISIBLE);
                saveBackView.setVisibility(View.VISIBLE);
                title2View.setVisibility(View.VISIBLE);
                subTitle2View.setVisibility(View.VISIBLE);
                amountRecyclerView.setVisibility(View.VISIBLE);
                paymentRecyclerView.setVisibility(View.VISIBLE);

                // Hides a retry view left from an earlier failure.
                if (emptyView!=null){
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast(errorMsg);
                // After the first failure the view already exists, so it is only re-used; the
                // toast still shows each time.
                if (emptyView != null) {
                    return;
                }
                emptyView = emptyViewStub.inflate();
                ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("点击重新获取");
                // Tapping the retry view repeats the same request for the same type.
                emptyView.setOnClickListener(view -> loadData());
            }
        });

    }


    private void saveChanges() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("id", getIntent().getStringExtra("ID"));
        // 去掉末尾的单位（元 / %）
        paramsMap.put("rabBankerMoney", selectedAmount.substring(0, selectedAmount.length() - 1));
        paramsMap.put("continueBankerPercent", selectedPercent.substring(0, selectedPercent.length() - 1));
        // The row id comes from the "ID" extra, read only at save time.
        ApiClient.getInstance().updateGroup(this, type, paramsMap, new SimpleCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("修改成功");
                // After a successful update the same "DATA" text is returned as in the non-update
                // path.
                setResult(Activity.RESULT_OK, new Intent().putExtra("DATA", selectedAmount + "," + selectedPercent));
                finish();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the screen stays open with the current selections kept, so saving can
                // be tried again.
                showToast( errorMsg);
            }
        });
    }
}
