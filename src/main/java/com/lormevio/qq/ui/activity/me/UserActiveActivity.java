/*
 * Shows an activity centre screen with two charge-reward banners and a pull-to-refresh list of
 * reward entries. Two reward-detail requests, for types 1100 and 1200, fill the banner fields
 * through updateReward, while loadRewardList fills the adapter both on first load and on refresh.
 * Banner clicks read those fields, so until a request succeeds the fields are null and a click
 * shows a short message dialog instead of opening the reward photo screen.
 */
package com.lormevio.qq.ui.activity.me;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ralvero.common.handler.MainHandler;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RewardDTO;
import com.lormevio.qq.bean.SkPromot;
import com.lormevio.qq.adapter.RewardAdapter;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.reward.PhotoViewRewardActivity;
import com.lormevio.wuxing173.R;

import java.util.List;

/**
 * @description 活动中心
 */
public class UserActiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Image URL and label for the type-1100 reward; these stay null until its detail request
     * succeeds with a promotion attached.
     */
    private String firstChargeUrl;
    private String secondChargeUrl;
    /**
     * Label text built by updateReward and passed on as the REWARD extra.
     */
    private String firstChargeReward;
    private String secondChargeReward;
    private RewardAdapter rewardAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_active;
    }

    /**
     * Shows a message dialog that the user closes with the confirm button, or that closes itself
     * after 3000 ms.
     */
    private void showMessageDialog(@NonNull String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.DialogTheme1).create();
        // The dialog is shown before its window content is replaced, and the message and confirm
        // views are looked up only after setContentView, so they come from layout_dialog1.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dialog1);
        TextView tvMsg = dialog.findViewById(com.ralvero.http.R.id.tv_msg);
        tvMsg.setText(msg);
        TextView tvConfirm = dialog.findViewById(com.ralvero.http.R.id.tv_confirm);
        tvConfirm.setOnClickListener(view -> dialog.dismiss());
        // The delayed close checks isShowing so that a dialog already closed by the confirm button
        // is not dismissed again.
        MainHandler.getInstance().postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, 3000);
    }

    @Override
    protected void initData() {
        loadRewards();
        loadRewardList();
    }

    /**
     * Sends the two reward-detail requests independently. Replies may arrive in either order, but
     * each one writes only its own pair of fields, so the order does not matter.
     */
    private void loadRewards() {
        ApiClient.getInstance().getRewardDetail(this, AppState.userId, 1100, new SimpleCallBack<RewardDTO>() {
            @Override
            public void onSuccess(RewardDTO data) {
                updateReward(1100,data);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });

        ApiClient.getInstance().getRewardDetail(this, AppState.userId, 1200, new SimpleCallBack<RewardDTO>() {
            @Override
            public void onSuccess(RewardDTO data) {
                updateReward(1200,data);
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_left).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_center);
        RecyclerView recyclerView = findViewById(R.id.rv);
        SmartRefreshLayout srl = findViewById(R.id.srl);
        findViewById(R.id.iv_first_charge).setOnClickListener(this);
        findViewById(R.id.iv_second_charge).setOnClickListener(this);

        tvTitle.setText(getString(R.string.activity_active_center));

        // Load-more is off because the list is fetched whole in one request.
        srl.setEnableLoadMore(false);
        srl.setNestedScrollingEnabled(true);
        srl.setOnRefreshListener(refreshLayout -> {
            // The spinner stops after 1500 ms whatever the request does. Only the list is
            // reloaded; the banner rewards are not fetched again.
            refreshLayout.finishRefresh(1500);
            loadRewardList();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        rewardAdapter = new RewardAdapter(this);
        recyclerView.setAdapter(rewardAdapter);
    }

    public void loadRewardList() {
        ApiClient.getInstance().getUserActive(this, new SimpleCallBack<List<RewardDTO>>() {
            @Override
            public void onSuccess(List<RewardDTO> rewardEntriesList) {
                // The whole list is replaced and the adapter is redrawn in full.
                rewardAdapter.setData(rewardEntriesList);
                rewardAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.iv_first_charge:
                // An empty or null URL means no promotion has been loaded for this banner.
                if (TextUtils.isEmpty(firstChargeUrl)){
                    showMessageDialog("暂无首充奖励！");
                }else {
                    Intent intentFirst = new Intent(this, PhotoViewRewardActivity.class);
                    intentFirst.putExtra("ACTIVITY_TITLE", "首充奖励");
                    intentFirst.putExtra("PHOTO_PATH", firstChargeUrl);
                    intentFirst.putExtra("REWARD", firstChargeReward);
                    startActivity(intentFirst);
                }
                break;
            case R.id.iv_second_charge:
                if (TextUtils.isEmpty(secondChargeUrl)){
                    showMessageDialog("暂无二充奖励！");
                }else {
                    Intent intentSecond = new Intent(this, PhotoViewRewardActivity.class);
                    intentSecond.putExtra("ACTIVITY_TITLE", "二充奖励");
                    intentSecond.putExtra("PHOTO_PATH", secondChargeUrl);
                    intentSecond.putExtra("REWARD", secondChargeReward);
                    startActivity(intentSecond);
                }
                break;
        }
    }

    /**
     * Stores the image URL and a label for one reward type: 1100 writes the first-charge fields,
     * and any other type writes the second-charge fields. A null reply, or a reply with no
     * promotion, leaves the fields unchanged. Example: a reward of 10 with isHasReceive true gives
     * the claimed label "已领取: 10元", and with false gives the claimable label "可领取: 10元".
     */
    private void updateReward(int type,RewardDTO rewardDTO){
        if (rewardDTO == null) return;
        SkPromot skPromot = rewardDTO.getSkPromot();
        if (skPromot == null) return;

        if (type == 1100) {
            firstChargeUrl = skPromot.getImg();
            if (rewardDTO.isHasReceive()){
                firstChargeReward = "已领取: "+rewardDTO.getReward()+"元";
            }else {
                firstChargeReward = "可领取: "+rewardDTO.getReward()+"元";
            }
        } else {
            secondChargeUrl = skPromot.getImg();
            if (rewardDTO.isHasReceive()){
                secondChargeReward = "已领取: "+rewardDTO.getReward()+"元";
            }else {
                secondChargeReward = "可领取: "+rewardDTO.getReward()+"元";
            }
        }
    }
}
