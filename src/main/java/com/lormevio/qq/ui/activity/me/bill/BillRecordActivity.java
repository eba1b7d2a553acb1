/*
 * Shows the four bill kinds as a fixed local list and sends a tap to the matching screen. loadData
 * builds the menus each time and hands them to the base class as page 1 of 1. Each BillMenu
 * carries its title, icon, type and total label. open sends type game to GameRecordsActivity and
 * every other type to BillFundActivity, which uses the type in its request and the label beside
 * the sum.
 */
package com.lormevio.qq.ui.activity.me.bill;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.bean.BillMenu;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.qq.ui.activity.me.GameRecordsActivity;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单记录: the kinds of bill. A kind opens its list; "game" opens the game records.
 */
public class BillRecordActivity extends RecyclerViewBaseActivity<BillMenu> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_base;
    }

    @Override
    protected void initView() {
        dataList = new ArrayList<>();
        adapter = new MenuAdapter(this);
        super.initView();
        setupBackButton();
        setCenterTitle("账单记录");
    }

    @Override
    protected void loadData(boolean refresh) {
        // Built locally without a request; a refresh rebuilds the same four rows.
        List<BillMenu> menus = new ArrayList<>(4);
        menus.add(new BillMenu("充值记录", R.drawable.icon_cz_record, "recharge", "累计充值"));
        menus.add(new BillMenu("提现记录", R.drawable.ic_recharge_out, "withdraw", "累计提现"));
        menus.add(new BillMenu("红包记录", R.drawable.ic_me_hongbao, "redpacket", "累计红包"));
        // The game entry has an empty total label, because open never passes it to
        // BillFundActivity.
        menus.add(new BillMenu("游戏记录", R.drawable.ic_me_qipai, "game", ""));
        // Page 1 of 1 tells the base class there is nothing more to load.
        handlePageData(menus, 1, 1, true);
    }

    private void open(BillMenu menu) {
        // Matched by type, not by title, so the shown titles do not affect routing.
        if ("game".equals(menu.getType())) {
            startActivity(new Intent(this, GameRecordsActivity.class));
        } else {
            BillFundActivity.start(this, menu);
        }
    }

    /**
     * Rows of item_contract_new: the kind's icon and title.
     */
    class MenuAdapter extends RecyclerViewBaseAdapter<BillMenu> {

        MenuAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_new, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BillMenu menu = mdata.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.iv_head)).setImageResource(menu.getIcon());
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(menu.getTitle());
            // Each row opens its own menu. The tap is wired here rather than through the adapter's
            // click listener.
            holder.itemView.setOnClickListener(v -> open(menu));
        }
    }
}
