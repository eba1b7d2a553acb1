/*
 * Shows the balance account's money movement list with two totals above it. The totals are read
 * once from the fragment arguments in initUI. The list is driven by the
 * RecyclerViewLoadMoreFragment base, which calls requestData for each page and gets the result
 * back through onDataLoaded or onLoadFailed.
 */
package com.lormevio.qq.ui.fragment.me.balance;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.qq.ui.fragment.RecyclerViewLoadMoreFragment;
import com.lormevio.wuxing173.R;

/**
 * 资金明细 of the 余额宝 account: the totals given as the arguments "TOTAL_MONEY" and
 * "TOTAL_EARNINGS", then pages of money movements.
 */
public class CapitalFragment extends RecyclerViewLoadMoreFragment {

    /**
     * Money detail type of the capital movements.
     */
    private static final int CAPITAL_TYPE = 1;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_capital;
    }

    @Override
    protected void initAdapter(Bundle bundle) {
        // The two strings are the record keys that the shared bill adapter reads for each row's
        // title and amount.
        adapter = new BillFundActivity.RecordAdapter(getActivity(), "billtName", "money");
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Calls the base first, so its list and refresh views exist before the totals are filled
        // in.
        super.initUI(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, the two totals keep whatever text the layout gives them.
        if (args != null) {
            ((TextView) findView(R.id.tv_money)).setText(args.getString("TOTAL_MONEY"));
            ((TextView) findView(R.id.tv_reward_money)).setText(args.getString("TOTAL_EARNINGS"));
        }
    }

    @Override
    protected void requestData(Boolean isRefresh) {
        // Asks for page pageIndex of type CAPITAL_TYPE, with 20 records a page.
        ApiClient.getInstance().getMoneyDetail(getActivity(), CAPITAL_TYPE, pageIndex, 20, new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject page) {
                if (page == null) {
                    // A null page is reported as a failure with the "no data" text.
                    onLoadFailed("暂无数据");
                    return;
                }
                // The response's current and pages fields go to the base along with the records,
                // for example current 2 of pages 3.
                onDataLoaded(BillFundActivity.records(page), isRefresh, page.getIntValue("current"), page.getIntValue("pages"));
            }

            @Override
            public void onFailure(String msg) {
                onLoadFailed(msg);
            }
        });
    }
}
