/*
 * Reward detail screen that picks its look, request path and reward kind from the type in the
 * launching intent. initViews binds views and pull-to-refresh, then initData maps type 3000, 4000
 * or 7000 to a background, an endpoint and rewardType 1, 2 or 3 before loading.
 * applyTransparentBackground fetches the reward by path and id and sets the claim button and award
 * list; the button stores the claimable amount in canGetMoney. A confirmed tap calls
 * applyStatusBarStyle, whose success triggers autoRefresh, which runs the refresh listener and
 * reloads the screen.
 */
package com.lormevio.qq.ui.activity.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.ralvero.uikit.ExpandListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.Reward;
import com.lormevio.qq.reward.GrabSendRewardAdapter;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.util.List;

public class GrabSendRewardActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout,headLayout;
    private ImageView headImage,flashImage;
    private TextView rewardMoneyView;
    private SmartRefreshLayout refreshLayout;
    private ExpandListView awardListView;
    private GrabSendRewardAdapter awardAdapter;
    /**
     * Stays 0 when the type extra is absent or unmatched; the adapter also receives this value and
     * it selects the label and dialog title.
     */
    private int rewardType = 0;
    /**
     * Endpoint path chosen from the type; left null for unmatched types, which blocks the first
     * request.
     */
    private String rewardUrl;
    private String rewardId;
    //领取的金额
    private String canGetMoney = "0";
    /**
     * Set only when a reply arrives; rewardType 3 gets its own label, all other kinds share one.
     */
    private String rewardLabel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grab_send_reward;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void initData() {

        // Uses rootLayout and refreshLayout, so initViews must have run before this method.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("REWARD_TYPE")) {
                int type = intent.getIntExtra("REWARD_TYPE", 0);
                // Types above 0 that match none of the three codes leave rewardUrl null and
                // rewardType 0.
                if (type > 0) {
                    //发送推广奖励页面
                    if (3000 == type) {
                        rootLayout.setBackgroundResource(R.drawable.send_reward_shape);
                        rewardType = 1;
                        rewardUrl = HttpConstants.SEND_PROMOTION_REWARD;
                    }
                    if(4000 == type){
                        rootLayout.setBackgroundResource(R.drawable.grab_reward_shape);
                        rewardUrl = HttpConstants.GRAB_PROMOTION_REWARD;
                        rewardType = 2;
                    }
                    if(7000 == type){
                        rootLayout.setBackgroundResource(R.drawable.benefit_reward_shape);
                        rewardUrl = HttpConstants.BENEFIT_REWARD;
                        rewardType = 3;
                    }
                }
            }
            if (intent.hasExtra("REWARD_IMG")) {
                //设置图片
                    ImageLoader.loadImage(this,intent.getStringExtra("REWARD_IMG"),headImage);
            }
            if (intent.hasExtra("REWARD_ID")) {
                rewardId = intent.getStringExtra("REWARD_ID");
            }
            Log.i("http","requestUrl="+rewardUrl);
            // The first load runs only when both the path and the id are non-empty; otherwise the
            // screen stays blank until a refresh.
            if (!TextUtils.isEmpty(rewardUrl) && !TextUtils.isEmpty(rewardId)){
                applyTransparentBackground();
            }
        }
        //救援金页面：去掉边距，头部铺满屏幕宽度
        if(rewardType == 3){
            // The cast holds only while the refresh layout sits in a RelativeLayout, and the
            // header in a LinearLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshLayout.getLayoutParams();
            params.setMargins(0,0,0,0);
            refreshLayout.setLayoutParams(params);
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
            // The display width in pixels becomes the header's exact width, replacing whatever the
            // layout set.
            int width = wm.getDefaultDisplay().getWidth();
            params1.width = width;
            headLayout.setLayoutParams(params1);
        }
        //list适配器
        awardAdapter = new GrabSendRewardAdapter(this,rewardType);
        // Created after the first request is sent; onSuccess passes award items to this adapter.
        awardListView.setAdapter(awardAdapter);
    }

    @Override
    protected void initViews() {
        headImage = findViewById(R.id.iv_head_img);
        rewardMoneyView = findViewById(R.id.tv_reward_money);
        headLayout = findViewById(R.id.rl_head);
        flashImage = findViewById(R.id.iv_flash);
        rewardMoneyView.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reward_money).setOnClickListener(this);
        rootLayout = findViewById(R.id.ll_root);
        awardListView = findViewById(R.id.lv_reward);
        refreshLayout = findViewById(R.id.srl);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNestedScrollingEnabled(true);
        // Reloads with the same path and id; this listener also runs when a successful claim calls
        // autoRefresh.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            refreshlayout.finishRefresh(1500);
            applyTransparentBackground();
        });
    }

    public void applyTransparentBackground(){
        // Every path through the callback calls hideLoading, so the indicator never stays up after
        // a reply.
        showLoadingData();
        ApiClient.getInstance().requestByIdAndPath(this,rewardUrl,rewardId,new SimpleCallBack<Reward>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onSuccess(Reward response) {
                refreshLayout.finishRefresh();
                // A null reply changes no views and only stops the header and the loading
                // indicator.
                if (response != null){
                    rewardMoneyView.setVisibility(View.VISIBLE);
                    rewardLabel = rewardType == 3? "救援金":"奖励";
                    //今天是否领取过
                    if(response.isIsTodayGet()){
                        rewardMoneyView.setText(rewardLabel+" ¥ "+response.getCanGetMoney()+" 已领取");
                        rewardMoneyView.setTextColor(Color.parseColor("#808080"));
                        rewardMoneyView.setEnabled(false);
                    }else{
                        Animation animation = AnimationUtils.loadAnimation(GrabSendRewardActivity.this, R.anim.light_flash);
                        flashImage.startAnimation(animation);
                        flashImage.setVisibility(View.VISIBLE);
                        rewardMoneyView.setText(rewardLabel+" ¥ "+response.getCanGetMoney()+" 领取");
                        rewardMoneyView.setEnabled(true);
                    }
                    // Stored after the button text is set and read by onClick to decide between
                    // the toast and the claim dialog.
                    canGetMoney = response.getCanGetMoney();
                    //适配器绑定数据
                    List<Reward.ActivityAwardListBean>  awardListBeans = response.getActivityAwardList();
                    // A null or empty award list keeps whatever items the adapter already holds.
                    if(awardListBeans != null && awardListBeans.size()>0){
                        awardAdapter.setItems(awardListBeans);
                    }

                }
                hideLoading();
            }

            @Override
            public void onFailure(String err) {
                refreshLayout.finishRefresh();
                showToast(err);
                hideLoading();

            }
        });


    }

    /**
     * 点击按钮领取奖励
     */
    public void applyStatusBarStyle(){

        // Sends rewardId with rewardType, not the raw type code; on success autoRefresh reloads
        // the amount and claimed state.
        ApiClient.getInstance().getSendPromotionReward(this, rewardId,rewardType,new SimpleCallBack<Reward>() {
            @Override
            public void onSuccess(Reward response) {
                refreshLayout.autoRefresh();
            }

            @Override
            public void onFailure(String err) {
                showToast(err);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_reward_money:
                // Only the exact string "0" counts as nothing to claim; any other value opens the
                // dialog.
                if(canGetMoney.equals("0")){
                    ToastUtils.showToast("没有要领取的"+rewardLabel);
                }else{
                    // This default serves rewardType 3 and also 0; only types 1 and 2 switch to
                    // the other title.
                    String title = "是否领取救援金";
                    if(rewardType == 1 || rewardType == 2){
                        title = "是否领取奖励";
                    }
                    showConfirmDialog(title,"取消", "确定", new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            applyStatusBarStyle();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
        }
    }


    /**
     * 详情页要传三个参数，id type img
     * Activity activity,int type,String id,String img
     * @param activity
     * @param type
     * @param id
     */
    public static void start(Activity activity, int type,String id,String img) {

        // The keys match those read in initData; only types 3000, 4000 and 7000 give the screen an
        // endpoint to load.
        Intent intent = new Intent(activity, GrabSendRewardActivity.class);
        intent.putExtra("REWARD_TYPE", type);
        intent.putExtra("REWARD_ID", id);
        intent.putExtra("REWARD_IMG", img);
        activity.startActivity(intent);
    }
}
