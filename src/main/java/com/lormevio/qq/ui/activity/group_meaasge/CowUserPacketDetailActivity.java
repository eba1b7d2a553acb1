/*
 * Shows one red packet game: the sender, the amount and packet total, a countdown, every grab made
 * so far and, once the game has ended, whether the current user beat the sender. initData shows a
 * cached game that is over without a network call, and otherwise calls loadDetail. The response
 * from loadDetail goes through refreshDetail into bindDetail and bindGrabList. While time remains,
 * a CountDownTimer updates the label each second and polls loadDetail(false); a polled response
 * redraws the screen only once the server marks the game over. A response is cached when the
 * number of grabs equals the packet total.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.fussen.cache.CacheManager;

import com.ralvero.common.handler.MainHandler;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.GrabUserAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RespRedpacketDetail;
import com.lormevio.qq.bean.SkRedbonusGrabModel;
import com.lormevio.qq.bean.SkRedbonusModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.me.bill.BillRecordActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;
import java.util.List;

public class CowUserPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView senderName;
    private TextView myMoney;
    private TextView detailText;
    private TextView countText;
    private TextView overTimeText;
    private ImageView senderAvatar;
    private ImageView resultImage;
    private GrabUserAdapter grabAdapter;
    private CountDownTimer countDownTimer;
    private SmartRefreshLayout refreshLayout;
    /**
     * Part of the cache key and the id sent with every detail request.
     */
    private String redId;
    private boolean countdownFinished;
    private TextView emptyView;
    private LinearLayout listContainer;
    /**
     * Indexed by grab score, so scores 0 through 10 map to the eleven cow images.
     */
    private int[] cowIcons=new int[]{R.drawable.ic_cow_0,R.drawable.ic_cow_1,R.drawable.ic_cow_2,R.drawable.ic_cow_3,R.drawable.ic_cow_4,R.drawable.ic_cow_5,R.drawable.ic_cow_6,R.drawable.ic_cow_7,R.drawable.ic_cow_8,R.drawable.ic_cow_9,R.drawable.ic_cow_10};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cow_user_detail;
    }


    @Override
    protected void initViews() {

        TextView tv_left = findViewById(R.id.tv_left);
        TextView tv_center = findViewById(R.id.tv_center);
        TextView tv_right = findViewById(R.id.tv_right);

        senderAvatar = findViewById(R.id.iv_sender);
        senderName = findViewById(R.id.tv_sender);
        myMoney = findViewById(R.id.tv_money);
        detailText = findViewById(R.id.tv_detail);
        RecyclerView rv = findViewById(R.id.rv);
        countText = findViewById(R.id.tv_count);
        listContainer = findViewById(R.id.ll);
        overTimeText = findViewById(R.id.tv_over_time);
        resultImage = findViewById(R.id.iv_win);
        refreshLayout = findViewById(R.id.srl);

        tv_left.setOnClickListener(this);

        tv_center.setText("红包详情");
        tv_left.setText("返回");

        refreshLayout.setPrimaryColorsId(android.R.color.transparent, com.ralvero.http.R.color.whiteBackground);

        // The header is closed after 1.5 seconds whatever the request does. The reload passes
        // true, so the screen is redrawn even when the game is still running.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            refreshLayout.setPrimaryColorsId(android.R.color.transparent, com.ralvero.http.R.color.whiteBackground);
            refreshLayout.finishRefresh(1500);
            loadDetail(true);
        });


        rv.setLayoutManager(new LinearLayoutManager(this));
        grabAdapter = new GrabUserAdapter();
        rv.setAdapter(grabAdapter);

        getIntent().getBooleanExtra("IS_GRAB", false);
        redId = getIntent().getStringExtra("RED_ID");    //RED_ID

    }

    @Override
    protected void initData() {
        CacheManager cache = cc.fussen.cache.Cache.with(App.appContext);
        cache.path(getCacheDir().getPath() + "/red_packet_detail/");
        // The key joins the numeric user id and the packet id as text; for example, user 12 and
        // packet "345" give "12345".
        RespRedpacketDetail detailModel = cache.getCache(AppState.userId + redId, RespRedpacketDetail.class);
        if (detailModel != null) {
            // A cached game that is still running is fetched fresh, since its grabs and time left
            // may have changed.
            if (detailModel.getDetail() != null && !detailModel.getDetail().isOverFlag()) {
                loadDetail(true);
            } else {
                refreshDetail(detailModel, true);
            }

        } else {
            loadDetail(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, BillRecordActivity.class));
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Cancels Kalle requests tagged with this activity and stops the countdown, so no tick
        // updates views or starts another poll after the screen is gone.
        com.yanzhenjie.kalle.Kalle.cancel(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * isInti true always redraws. With false, as the timer's polls pass, the screen is redrawn
     * only once the detail is over, so a running game keeps its countdown between polls.
     */
    public void refreshDetail(RespRedpacketDetail detailModel, boolean isInti) {
        if (detailModel == null) {
            return;
        }

        boolean shouldRefresh = false;

        if (isInti) {
            shouldRefresh = true;
        }

        if (detailModel.getDetail().isOverFlag()) {
            // Stopping the timer halts the per-second polls started from onTick, unless bindDetail
            // below starts a new timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            overTimeText.setText("本包游戏已截止");
            overTimeText.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorText80));
            shouldRefresh = true;
        }

        if (shouldRefresh) {
            bindDetail(detailModel);
        }
    }

    public void loadDetail(boolean isInti) {
        // Each response reaches refreshDetail with the isInti value given here, and the refresh
        // header is closed on both success and failure.
        ApiClient.getInstance().getRedGrabInfo(this, redId, false, new SimpleCallBack<RespRedpacketDetail>() {
            @Override
            public void onFailure(String strMsg) {
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(RespRedpacketDetail detailModel) {
                refreshLayout.finishRefresh();
                refreshDetail(detailModel, isInti);

                //缓存已完成所有抢包的红包
                List<SkRedbonusGrabModel> grabs = detailModel.getSkRedbonusGrabModels();
                // Only a packet whose grabs are all present is written to the cache; with a total
                // of 5, a response listing 4 grabs is shown but not stored.
                if (grabs != null && grabs.size() == detailModel.getDetail().getTotal()) {
                    CacheManager cache = cc.fussen.cache.Cache.with(App.appContext);
                    cache.path(getCacheDir().getPath() + "/red_packet_detail/");
                    cache.saveCache(AppState.userId + redId, detailModel);
                }

            }
        });
    }


    private void bindDetail(RespRedpacketDetail detailModel) {
        if (detailModel == null) {
            return;
        }
        SkRedbonusModel redbonusModel = detailModel.getDetail();

        if (redbonusModel==null){
            return;
        }

        ImageLoader.load(this, Uri.parse(redbonusModel.getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, senderAvatar);
        senderName.setText(redbonusModel.getNick());


        // Shows the packet money and the total joined by a dash, for example "10-5".
        countText.setText(String.format("%s-%s", redbonusModel.getMoney(), redbonusModel.getTotal()));

        //判断是否还有剩余包
        int left = redbonusModel.getLeft();
        //倒计时
        int exceptTimes = redbonusModel.getExceptOverdueTimes();

        // With no packets left or no time left there is no countdown. The label reads ended when
        // the server's over flag is set, and settling otherwise.
        if (left == 0 || exceptTimes <= 0) {
            overTimeText.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorText80));
            if (redbonusModel.isOverFlag()) {
                overTimeText.setText("本包游戏已截止");
            } else {
                overTimeText.setText("结算中...");
            }
        } else {
            overTimeText.setText(String.format("剩余%s秒", exceptTimes));
            overTimeText.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorTextRed2));

            // Cancelling first keeps only one timer alive when bindDetail runs again for a fresh
            // response.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // Counts down exceptTimes seconds in one-second steps. onTick shows whole seconds by
            // integer division, so 12500 ms left shows 12, and each tick fires a reload that does
            // not force a redraw.
            countDownTimer = new CountDownTimer(exceptTimes * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    overTimeText.setText(String.format("剩余%s秒", millisUntilFinished / 1000));
                    loadDetail(false);
                }

                public void onFinish() {
                    if (countdownFinished) {
                        overTimeText.setText("");
                        countdownFinished = false;
                    } else {
                          overTimeText.setText("本包游戏已截止");
                        overTimeText.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorText80));
                        // Two seconds after time runs out, autoRefresh triggers the refresh
                        // listener, which loads the final state with a forced redraw.
                        MainHandler.getInstance().postDelayed(() -> refreshLayout.autoRefresh(), 2000);
                    }
                }
            };
            countDownTimer.start();
        }


        List<SkRedbonusGrabModel> grabModels = detailModel.getSkRedbonusGrabModels();

        if (grabModels == null || grabModels.isEmpty()) {
            // Appending the double 0.00 to the string writes "0.0", so a packet of 10 in 5 parts
            // reads "已领取0/5个，共0.0/10元".
            String string = "已领取" + "0/" + redbonusModel.getTotal() + "个，共" + 0.00 + "/" + redbonusModel.getMoney() + "元";
            detailText.setText(string);
            detailText.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));


            // The placeholder is built and added at most once, and removed as soon as a grab
            // appears, so repeated binds do not stack copies.
            if (emptyView == null) {
                emptyView = new TextView(this);
                emptyView.setText("数据加载完毕，没有更多数据！");
                emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_empty_data, 0, 0);
                emptyView.setCompoundDrawablePadding(50);

                LinearLayout.LayoutParams emptyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                emptyParams.setMargins(0, 90, 0, 0);
                emptyParams.gravity = Gravity.CENTER;

                emptyView.setLayoutParams(emptyParams);
                emptyView.setGravity(Gravity.CENTER);
                listContainer.addView(emptyView);
            }
        } else {
            if (emptyView != null) {
                listContainer.removeView(emptyView);
                emptyView = null;
            }
            bindGrabList(grabModels, redbonusModel);
        }
    }

    private void bindGrabList(List<SkRedbonusGrabModel> resultModelList, SkRedbonusModel detail) {
        //判断是否还有剩余包
        int left = detail.getLeft();
        //倒计时
        int exceptTimes = detail.getExceptOverdueTimes();


        // Filled from the sender's own grab in the loop below; both this and grabUserAmount stay
        // zero when the sender has no grab in the list.
        int selfGrabScore = 0;

        int senderId = detail.getUserId();
        BigDecimal grabUserAmount = new BigDecimal(0);
        BigDecimal total = new BigDecimal(0);
        for (SkRedbonusGrabModel grabModel : resultModelList) {
            String amount = grabModel.getMoney();
            // Masked amounts have '*' in place of digits, and each '*' becomes '0' so the text
            // parses; "*.**" counts as 0.00 in the total.
            if (amount.contains("*")) {
                amount = amount.replace("*", "0");
            }
            BigDecimal amountBD = new BigDecimal(amount);
            total = total.add(amountBD);

            int userId = grabModel.getUserId();
            // The current user's row sets the large amount and the cow image for that user's
            // score.
            if (AppState.userId == userId) {
                myMoney.setVisibility(View.VISIBLE);
                myMoney.setText(formatMoney(amount));
                myMoney.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, cowIcons[grabModel.getScore()],0);
            }

            if (senderId == userId) {
                selfGrabScore = grabModel.getScore();
                grabUserAmount = new BigDecimal(amount);
            }
        }

        // The outcome is shown only once the game has ended, and only to a user who is not the
        // sender, judged from that user's own row.
        if (left==0||exceptTimes<=0) {
            for (SkRedbonusGrabModel grabModel : resultModelList) {
                if (senderId!=AppState.userId) {
                    if (grabModel.getUserId() == AppState.userId) {
                        int rivalScore = grabModel.getScore();
                        // Equal scores are settled by amount: the user wins only with strictly
                        // more money than the sender, so an equal amount is a loss.
                        if (selfGrabScore == rivalScore) {
                            String amount = grabModel.getMoney();
                            if (amount.contains("*")) {
                                amount = amount.replace("*", "0");
                            }
                            if (grabUserAmount.compareTo(new BigDecimal(amount)) < 0) {
                                resultImage.setImageResource(R.drawable.ic_cow_victory);
                            } else {
                                resultImage.setImageResource(R.drawable.ic_cow_defeate);
                            }
                        } else {
                            // With different scores a 10 wins outright; otherwise the higher score
                            // wins. For example, sender 7 against user 4 shows defeat, and sender
                            // 3 against user 10 shows victory.
                            if (selfGrabScore == 10) {
                                resultImage.setImageResource(R.drawable.ic_cow_defeate);
                            } else if (rivalScore == 10) {
                                resultImage.setImageResource(R.drawable.ic_cow_victory);
                            } else {
                                if (selfGrabScore > rivalScore) {
                                    resultImage.setImageResource(R.drawable.ic_cow_defeate);
                                } else {
                                    resultImage.setImageResource(R.drawable.ic_cow_victory);
                                }
                            }
                        }
                    }

                }
            }
        }

        // The total is the BigDecimal sum of the unmasked amounts, so grabs of "1.20" and "3.5"
        // give "4.70".
        String detailStr = "已领取" + resultModelList.size() + "/" + detail.getTotal() + "个，共" + total + "/" + detail.getMoney() + "元";
        detailText.setText(detailStr);
        detailText.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));
        // The sender id is passed to the adapter along with the rows.
        grabAdapter.setData(resultModelList, senderId);
        grabAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the large amount label and returns null for empty money. The currency sign is drawn
     * at 16dp and the digits at 40dp; the true flag makes both sizes density-independent pixels.
     */
    private SpannableStringBuilder formatMoney(String money) {
        if (TextUtils.isEmpty(money)) return null;
        String amount = String.format("¥%s", money);
        SpannableStringBuilder span = new SpannableStringBuilder(amount);
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(40, true), 1, span.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }
}
