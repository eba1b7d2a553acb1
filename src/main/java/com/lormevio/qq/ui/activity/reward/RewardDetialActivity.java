/*
 * Shows a reward detail screen: a remote image loaded through Glide, saved to a file and shown in
 * a non-zooming SubsamplingScaleImageView, plus one or two money amounts fetched from the server.
 * start packs the type, id and image URL into the Intent. initData reads them back, picks an
 * endpoint and layout margins by the numeric type, and hands off to loadAccumulatedReward or
 * loadSingleReward, whose callbacks fill the text views. Those views are assigned in initViews, so
 * initViews must run before initData.
 */
package com.lormevio.qq.ui.activity.reward;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvero.common.handler.MainHandler;
import com.ralvero.common.util.BitmapSaver;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RewardOne;
import com.lormevio.qq.bean.RewardTwo;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.wuxing173.R;

import java.io.File;

public class RewardDetialActivity extends BaseActivity {
    private TextView rewardOneText;
    private TextView rewardTwoText;
    private SubsamplingScaleImageView rewardImage;
    private LinearLayout rewardLayout;
    private LinearLayout moneyLayout;
    private LinearLayout moneyOneLayout;
    /**
     * Kept as a field, unlike the first flash view, because the delayed Runnable started in
     * initViews reads it two seconds later.
     */
    private ImageView moneyFlashView2;

    @Override
    protected void initViews() {
        rewardImage = findViewById(R.id.iv_reward_detial_img);
        // With zoom off, the image stays at the scale set by the ImageViewState built in initData.
        rewardImage.setZoomEnabled(false);
        rewardLayout = findViewById(R.id.ll_reward_layout);
        moneyLayout = findViewById(R.id.ll_money_layout);
        rewardOneText = findViewById(R.id.tv_reward_one);
        rewardTwoText = findViewById(R.id.tv_reward_two);
        moneyOneLayout = findViewById(R.id.rl_money_one);
        // 金币闪动效果
        ImageView moneyFlashView1 = findViewById(R.id.iv_money_flash1);
        moneyFlashView2 = findViewById(R.id.iv_money_flash2);
        moneyFlashView1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.money_flash));
        // The second coin flash starts 2000 ms after the first, so the two animations run out of
        // step; the Runnable is posted through the shared MainHandler rather than through a view
        // of this screen.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                moneyFlashView2.startAnimation(AnimationUtils.loadAnimation(RewardDetialActivity.this, R.anim.money_flash));
            }
        }, 2000);
        // The back icon finishes the activity on ACTION_UP; every other event returns true, so the
        // rest of the gesture keeps reaching this listener until the finger lifts.
        findViewById(R.id.iv_back).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        finish();
                        return false;
                }
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String rewardImageUrl = intent.getStringExtra("REWARD_IMG");
            // An empty or missing URL skips both the image load and the loading dialog; otherwise
            // the dialog is dismissed by either the failure or the success callback below.
            if (!TextUtils.isEmpty(rewardImageUrl)) {
                showLoading("正在加载数据....", true);
                Glide.with(this)
                        .asBitmap()
                        .load(rewardImageUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                dismissProgressDialog();
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The bitmap is written to a file first because the scale view is
                                // given a file Uri; the scale from AppUtils.computeImageScale for
                                // that file, a (0,0) center and orientation 0 fix the initial
                                // view, which stays put because zoom is disabled.
                                String pathName = BitmapSaver.saveBitmap(RewardDetialActivity.this, resource);
                                ImageViewState imageViewState = new ImageViewState(AppUtils.computeImageScale(RewardDetialActivity.this, pathName),
                                        new PointF(0, 0), 0);
                                ImageSource imageSource = ImageSource.uri(Uri.fromFile(new File(pathName)));
                                rewardImage.setImage(imageSource, imageViewState);
                                dismissProgressDialog();
                            }
                        });
            }

            // The amount area is filled only when both an id and a positive type are present; a
            // missing type reads as 0 and leaves both layouts as inflated.
            String rewardId = intent.getStringExtra("REWARD_ID");
            if (!TextUtils.isEmpty(rewardId)) {
                int rewardType = intent.getIntExtra("REWARD_TYPE", 0);
                if (rewardType > 0) {
                    // The casts assume both layouts sit directly inside a RelativeLayout in
                    // activity_reward_detail; the margins set below take effect through
                    // setLayoutParams after the branch.
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rewardLayout.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moneyLayout.getLayoutParams();
                    // Types 1100 and 1110 both show two amounts from a RewardTwo and differ in
                    // endpoint, margins and label: 1100 passes isReceive true, 1110 false.
                    if (1100 == rewardType) {
                        rlParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_330);
                        layoutParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_260);
                        loadAccumulatedReward(HttpConstants.GET_RECHARGE_PROMOTION_REWARD, rewardId, true);
                    } else if (1110 == rewardType) {
                        rlParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_320);
                        layoutParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_250);
                        loadAccumulatedReward(HttpConstants.GET_INVITE_PROMOTION_REWARD, rewardId, false);
                    } else if (5000 == rewardType) {
                        rewardTwoText.setVisibility(View.GONE);
                        moneyOneLayout.setVisibility(View.GONE);
                        rlParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_340);
                        layoutParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_260);
                        loadSingleReward(HttpConstants.GET_COMMISSION_PROMOTION_REWARD, rewardId);
                    } else if (6000 == rewardType) {
                        rewardTwoText.setVisibility(View.GONE);
                        moneyOneLayout.setVisibility(View.GONE);
                        rlParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_320);
                        layoutParams.topMargin = ViewUtils.getDimensionPixelSize(this, R.dimen.qb_px_245);
                        loadSingleReward(HttpConstants.GET_BZSZ_PROMOTION_REWARD, rewardId);
                    } else {
                        moneyLayout.setVisibility(View.GONE);
                        rewardLayout.setVisibility(View.GONE);
                    }

                    rewardLayout.setLayoutParams(rlParams);
                    moneyLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward_detail;
    }

    /**
     * Puts the three extras under the keys initData reads; a null URL or id makes the matching
     * part of initData do nothing.
     */
    public static void start(Activity activity, int rewardType, String rewardId, String rewardImgUrl) {
        Intent intent = new Intent(activity, RewardDetialActivity.class);
        intent.putExtra("REWARD_TYPE", rewardType);
        intent.putExtra("REWARD_ID", rewardId);
        intent.putExtra("REWARD_IMG", rewardImgUrl);
        activity.startActivity(intent);
    }

    /**
     * Fetches a RewardTwo by id from getUrlPath and writes its first and second amounts; isReceive
     * picks the received label over the cumulative one, e.g. a first amount "5" shows 已领取 5元 or 累计
     * 5元. A failure only shows a toast and leaves the texts as inflated.
     */
    public void loadAccumulatedReward(String getUrlPath, String rewardId, boolean isReceive) {
        ApiClient.getInstance().requestById(this, rewardId, getUrlPath,
                new SimpleCallBack<RewardTwo>() {
                    @Override
                    public void onSuccess(RewardTwo rewardTwo) {
                        RewardTwo.MoneyBean moneyBean = rewardTwo.getMoney();
                        if (isReceive) {
                            rewardOneText.setText(String.format("已领取 %s元", moneyBean.getFirst()));
                            rewardTwoText.setText(String.format("已领取 %s元", moneyBean.getTwo()));
                        } else {
                            rewardOneText.setText(String.format("累计 %s元", moneyBean.getFirst()));
                            rewardTwoText.setText(String.format("累计 %s元", moneyBean.getTwo()));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
    }

    /**
     * Works like loadAccumulatedReward but goes through requestWithPath and a RewardOne; only
     * rewardOneText is set, as "<money>元", and a null body leaves it unchanged.
     */
    public void loadSingleReward(String getUrlPath, String rewardId) {
        ApiClient.getInstance().requestWithPath(this, rewardId, getUrlPath,
                new SimpleCallBack<RewardOne>() {
                    @Override
                    public void onSuccess(RewardOne rewardOne) {
                        if (null != rewardOne) {
                            String money = rewardOne.getMoney();
                            rewardOneText.setText(String.format("%s元", money));
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
    }
}
