/*
 * Builds on RecyclerViewBaseActivity, which supplies the adapter and recyclerView fields,
 * pageIndex, pageSize and handlePageData. loadData forwards each request to loadRewards, which
 * asks the server for the current page and passes its records, current and pages to the base class
 * for merging. Taps are routed by entrance type to one of two detail screens.
 */
package com.lormevio.qq.ui.activity.reward;

import android.content.Intent;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.PromotionReward;
import com.lormevio.qq.bean.RewardEntrance;
import com.lormevio.qq.reward.RewardEntranceAdapter;
import com.lormevio.qq.ui.activity.RecyclerViewBaseActivity;
import com.lormevio.qq.ui.activity.me.UserActiveActivity;
import com.lormevio.wuxing173.R;

/**
 * Paged list of reward entrances. Tapping an entrance opens a detail screen chosen by its type;
 * the title bar's right text opens the activity centre.
 */
public class NewRewardActivity extends RecyclerViewBaseActivity {
    @Override
    protected void initView() {
        // Assigned before super.initView(), so the adapter field is already set when the base
        // setup runs.
        adapter = new RewardEntranceAdapter(this);
        super.initView();
        setCenterTitle(getString(R.string.fragment_reward));
        setupBackButton();
        setRightTextAction("活动中心", R.drawable.ic_reward,
                () -> startActivity(new Intent(this, UserActiveActivity.class)));
        recyclerView.setHasFixedSize(true);
        adapter.setClickListener(new RecyclerViewBaseAdapter.ClickListener<RewardEntrance>() {
            @Override
            public void OnClickListener(RewardEntrance reward) {

                if (reward != null) {
                    int type = reward.getType();
                    String id = reward.getId();
                    String img = reward.getBodyImg();
                    // These three codes are the ones GrabSendRewardActivity maps to its endpoints;
                    // every other type goes to RewardDetialActivity.
                    if(type == 3000 || type == 4000 || type == 7000 ){
                        GrabSendRewardActivity.start(NewRewardActivity.this,type,id,img);
                    }else{
                        RewardDetialActivity.start(NewRewardActivity.this, type, id,img);
                    }

                }

            }
        });

    }

    @Override
    protected void loadData(boolean refresh) {
        loadRewards(refresh);
    }

    public void loadRewards(boolean refresh) {

        // pageIndex and pageSize come from the base class; the refresh flag is passed both to the
        // request and to handlePageData.
        ApiClient.getInstance().getPromotionRewardEntrance(this, pageIndex, pageSize,refresh, new SimpleCallBack<PromotionReward>() {
            @Override
            public void onSuccess(PromotionReward response) {
                // current and pages from the reply let the base class decide whether more pages
                // can be loaded.
                handlePageData(response.getRecords(), response.getCurrent(), response.getPages(), refresh);

            }

            @Override
            public void onFailure(String err) {
                showError(err);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycler_base_simpe;
    }


}
