/*
 * Pages through the current user's subordinates, filtered by the type chosen in UserTypeDialog. It
 * reuses BillFundActivity's RecordAdapter for the rows and its records helper for each page, and a
 * tapped row opens PersonFormActivity with that row's userId. initData runs the base load and then
 * fetches the subordinate count into the title. Changing the filter sets pageIndex back to 1 and
 * reloads, because every request reads userType and pageIndex at call time.
 */
package com.lormevio.qq.ui.activity.me.proxy;

import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.qq.ui.activity.me.PersonFormActivity;
import com.lormevio.qq.ui.activity.me.bill.BillFundActivity;
import com.lormevio.qq.ui.dialog.UserTypeDialog;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;

/**
 * 下级玩家: pages of the player's subordinates, all or only agents or members (UserTypeDialog). A
 * subordinate opens its personal report.
 */
public class UserProxyActivity extends RecyclerViewBaseActivity<JSONObject> {

    /**
     * The type chosen in UserTypeDialog; "0" lists every subordinate.
     */
    private String userType = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_base;
    }

    @Override
    protected void initView() {
        dataList = new ArrayList<>();
        // Rows show a subordinate's nick as the title and balance as the amount, plus createTime
        // and the avatar from the same record.
        adapter = new BillFundActivity.RecordAdapter(this, "nick", "balance");
        super.initView();
        setupBackButton();
        setCenterTitle("下级玩家");
        setRightIconAction(R.drawable.ic_all_user, () -> {
            UserTypeDialog dialog = new UserTypeDialog(this);
            // Resets to the first page so the new filter does not continue from the old page
            // number.
            dialog.setListener(type -> {
                userType = type;
                pageIndex = 1;
                loadData(true);
            });
            dialog.show();
        });
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<JSONObject>() {
            @Override
            public void OnClickListener(JSONObject user) {
                // A record without userId yields 0 from getIntValue.
                PersonFormActivity.start(UserProxyActivity.this, user.getIntValue("userId"));
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        ApiClient.getInstance().getAgentPlayerCount(this, new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String count) {
                // On success the title becomes, for example, 下级玩家(12); a failure leaves the plain
                // title in place.
                setCenterTitle("下级玩家(" + count + ")");
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    protected void loadData(boolean refresh) {
        // The user id is sent as a string from AppState.userId, and the current userType selects
        // the filter.
        ApiClient.getInstance().getProxyByType(this, pageIndex, String.valueOf(AppState.userId), userType, false,
                new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject page) {
                        if (page == null) {
                            showError("暂无数据");
                            return;
                        }
                        // Uses the same page shape as bills: records, current and pages.
                        handlePageData(BillFundActivity.records(page), page.getIntValue("current"), page.getIntValue("pages"), true);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showError(msg);
                    }
                });
    }
}
