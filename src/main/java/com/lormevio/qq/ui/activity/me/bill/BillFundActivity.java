/*
 * Lists one kind of bill page by page, using the paging of RecyclerViewBaseActivity and the shared
 * RecordAdapter. initView reads the BillMenu and assigns dataList and adapter before it calls
 * super.initView, then sets the title from getBillTitle. loadData asks lookBill for the menu's
 * type at the current page, and pageCallback turns each JSON page into rows and the sum label.
 * BillGameActivity reuses this class by overriding getBillTitle and loadData, and
 * UserProxyActivity reuses records and RecordAdapter.
 */
package com.lormevio.qq.ui.activity.me.bill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BillMenu;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of one kind of bill (the BillMenu's type, e.g. "recharge"), newest first, with the
 * menu's total label and the server's sum in the title bar.
 */
public class BillFundActivity extends RecyclerViewBaseActivity<JSONObject> {

    /**
     * Read from the BILL_MENU extra. getBillTitle and loadData here use it without a null check,
     * so this screen needs the extra.
     */
    private BillMenu menu;

    /**
     * The menu travels as a Serializable extra, which matches the getSerializableExtra call in
     * initView.
     */
    public static void start(Activity activity, BillMenu menu) {
        activity.startActivity(new Intent(activity, BillFundActivity.class).putExtra("BILL_MENU", menu));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_base;
    }

    @Override
    protected void initView() {
        menu = (BillMenu) getIntent().getSerializableExtra("BILL_MENU");
        dataList = new ArrayList<>();
        // Rows take their title from billtName and their amount from money.
        adapter = new RecordAdapter(this, "billtName", "money");
        super.initView();
        setupBackButton();
        // getBillTitle can be overridden. Subclasses must set the fields it reads before calling
        // super.initView, because the title is set here.
        setCenterTitle(getBillTitle());
    }

    protected String getBillTitle() {
        return menu.getTitle();
    }

    @Override
    protected void loadData(boolean refresh) {
        // Passes null for the three optional filters; pageIndex and pageSize come from the base
        // class.
        ApiClient.getInstance().lookBill(this, menu.getType(), null, null, null, pageIndex, pageSize, false, pageCallback());
    }

    /**
     * Hands a page {records, current, pages} to the list; a bill page's "sumMoney" goes after the
     * menu's total label.
     */
    protected SimpleCallBack<JSONObject> pageCallback() {
        // Shared with subclasses, so every source must return the same page shape: records,
        // current, pages and, optionally, sumMoney.
        return new SimpleCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject page) {
                if (page == null) {
                    showError("暂无数据");
                    return;
                }
                // The label is skipped when there is no menu or the layout has no tv_right. With
                // the label 累计充值 and sumMoney "300.00", it reads "累计充值: 300.00".
                TextView totalView = findViewById(R.id.tv_right);
                if (menu != null && totalView != null) {
                    totalView.setText(menu.getTotalLabel() + ": " + page.getString("sumMoney"));
                }
                // current and pages let the base class tell whether more pages remain; getIntValue
                // yields 0 when a key is missing.
                handlePageData(records(page), page.getIntValue("current"), page.getIntValue("pages"), true);
            }

            @Override
            public void onFailure(String msg) {
                showError(msg);
            }
        };
    }

    /**
     * A page without records yields an empty list rather than null, so handlePageData always
     * receives a list.
     */
    public static List<JSONObject> records(JSONObject page) {
        JSONArray records = page.getJSONArray("records");
        return records == null ? new ArrayList<>() : records.toJavaList(JSONObject.class);
    }

    /**
     * Rows of item_cow_detail for records given as JSON: a title, the "createTime", an amount and,
     * when the record has one, the "avatar".
     */
    public static class RecordAdapter extends RecyclerViewBaseAdapter<JSONObject> {

        /**
         * Keys into each record for the title and the amount, so one row layout can serve bills,
         * game records and subordinates.
         */
        private final String titleKey;
        private final String amountKey;

        public RecordAdapter(Context context, String titleKey, String amountKey) {
            super(context);
            this.titleKey = titleKey;
            this.amountKey = amountKey;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cow_detail, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject record = mdata.get(position);
            View itemView = holder.itemView;
            ImageView avatarView = itemView.findViewById(R.id.iv_grab_user);
            String avatar = record.getString("avatar");
            // Rows without an avatar hide the image. The explicit VISIBLE in the other branch is
            // needed because holders are recycled between rows.
            if (TextUtils.isEmpty(avatar)) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                ImageLoader.load(mContext, avatar, R.drawable.rc_ic_def_coversation_portrait, avatarView);
            }
            ((TextView) itemView.findViewById(R.id.tv_grab_user)).setText(record.getString(titleKey));
            ((TextView) itemView.findViewById(R.id.tv_grab_time)).setText(record.getString("createTime"));
            ((TextView) itemView.findViewById(R.id.tv_grab_money)).setText(record.getString(amountKey));
            // The listener is read at bind time, so it must be set before rows bind; rows bound
            // while it was null get no click handler.
            if (mClickListener != null) {
                itemView.setOnClickListener(v -> mClickListener.OnClickListener(record));
            }
        }
    }
}
