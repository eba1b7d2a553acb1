/*
 * Shows the outcome of one red packet: sender, money and count, banker and player wins, a
 * countdown and the list of grabs, all loaded through getRedGrabInfo for the RED_ID extra.
 * loadDetail fetches and, depending on its flag and the server's over flag, hands the response to
 * showDetail, which starts a CountDownTimer while time remains and fills the list through
 * showGrabList. Each timer tick polls loadDetail again but renders only once the server reports
 * the packet over; when the timer ends it schedules a pull-to-refresh two seconds later.
 * countDownTimer is cancelled by the refresh listener, by loadDetail when the packet is over, by
 * showDetail before replacing it and by onDestroy.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvero.common.handler.MainHandler;
import com.ralvero.http.SimpleCallBack;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.lormevio.qq.adapter.GrabUserAdapter;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RespRedpacketDetail;
import com.lormevio.qq.bean.SkRedbonusGrabModel;
import com.lormevio.qq.bean.SkRedbonusModel;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;
import java.util.List;

public class CowBankPacketDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView detailView;
    private TextView overTimeView;
    private ImageView senderAvatar;
    private TextView senderName;
    private TextView bankWinView; //庄赢
    private TextView playerWinView; //闲赢
    private GrabUserAdapter grabAdapter;
    private LinearLayout listContainer;
    private TextView countView;
    private TextView moneyView;
    private String redId;
    private CountDownTimer countDownTimer;
    private TextView emptyView;
    /**
     * Read by the timer's onFinish: when true it blanks the countdown text and skips both the
     * deadline text and the delayed refresh.
     */
    private boolean skipOverText;
    private SmartRefreshLayout refreshLayout;

    /**
     * Eleven icons indexed by a grab's score, so scores 0 through 10 are the valid range.
     */
    private int[] cowIcons = {
            R.drawable.ic_cow_0,
            R.drawable.ic_cow_1,
            R.drawable.ic_cow_2,
            R.drawable.ic_cow_3,
            R.drawable.ic_cow_4,
            R.drawable.ic_cow_5,
            R.drawable.ic_cow_6,
            R.drawable.ic_cow_7,
            R.drawable.ic_cow_8,
            R.drawable.ic_cow_9,
            R.drawable.ic_cow_10
    };

    /**
     * Sizes the currency sign at 16dp and the amount at 40dp, so "12.5" becomes "¥12.5" with a
     * small sign.
     */
    private SpannableStringBuilder buildAmountText(String amount) {
        String text = "¥" + amount;
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(40, true), 1, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Colours the first two characters dark grey and the rest red, so "庄赢 5" shows the label dark
     * and " 5" red; the text must have at least two characters for the first span.
     */
    private SpannableStringBuilder buildColoredText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3535")), 2, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cow_bank_detail;
    }

    @Override
    protected void initData() {
        // The first load always renders because its flag is true; it relies on redId read at the
        // end of initView.
        loadDetail(true, true);
    }

    @Override
    protected void initView() {
        TextView leftButton = (TextView) findViewById(R.id.tv_left);
        TextView centerTitle = (TextView) findViewById(R.id.tv_center);
        senderAvatar = (ImageView) findViewById(R.id.iv_sender);
        senderName = (TextView) findViewById(R.id.tv_sender);
        moneyView = (TextView) findViewById(R.id.tv_money);
        detailView = (TextView) findViewById(R.id.tv_detail);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        countView = (TextView) findViewById(R.id.tv_count);
        listContainer = (LinearLayout) findViewById(R.id.ll);
        overTimeView = (TextView) findViewById(R.id.tv_over_time);
        bankWinView = (TextView) findViewById(R.id.tv_bank);
        playerWinView = (TextView) findViewById(R.id.tv_user);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);

        centerTitle.setText("红包详情");
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);
        // Stops the running countdown before reloading, since showDetail starts a fresh one if
        // time remains.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            refreshlayout.setPrimaryColorsId(android.R.color.transparent, com.ralvero.http.R.color.whiteBackground);
            // Passing isRed false makes the callback's onEnd close this refresh.
            loadDetail(true, false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        grabAdapter = new GrabUserAdapter();
        recyclerView.setAdapter(grabAdapter);
        getIntent().getBooleanExtra("IS_GRAB", false);
        redId = getIntent().getStringExtra("RED_ID");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending Kalle requests tagged with this activity and stops the timer so no tick
        // polls after the screen is gone.
        com.yanzhenjie.kalle.Kalle.cancel(this);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * With flag true the response is always rendered; with flag false, as used by timer ticks, it
     * renders only when the server reports the packet over. isRed is passed to the request and
     * also decides whether onEnd closes a pull-to-refresh.
     */
    public void loadDetail(boolean flag, boolean isRed) {
        // One-element array so the anonymous callback can overwrite the flag.
        final boolean[] flagCallBack = {flag};
        ApiClient.getInstance().getRedGrabInfo(this, this.redId, isRed, new SimpleCallBack<RespRedpacketDetail>() {
            @Override
            public void onSuccess(RespRedpacketDetail respRedpacketDetail) {
                boolean overFlag = respRedpacketDetail.getDetail().isOverFlag();
                // Once over, the timer is stopped, the deadline text is shown in grey, and
                // rendering is forced even for a polling call.
                if (overFlag) {
                    if (CowBankPacketDetailActivity.this.countDownTimer != null) {
                        CowBankPacketDetailActivity.this.countDownTimer.cancel();
                    }
                    CowBankPacketDetailActivity.this.overTimeView.setText("本包游戏已截止");
                    CowBankPacketDetailActivity.this.overTimeView.setTextColor(CowBankPacketDetailActivity.this.getResources()
                            .getColor(com.ralvero.http.R.color.colorText80));
                    flagCallBack[0] = true;
                }
                if (flagCallBack[0]) {
                    showDetail(respRedpacketDetail, overFlag);
                }
            }

            @Override
            public void onFailure(String str) {

            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The refresh listener and timer ticks pass isRed false; the first load passes
                // true and has no refresh to close.
                if (!isRed) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    private void showDetail(RespRedpacketDetail respRedpacketDetail, boolean over) {
        if (respRedpacketDetail == null) {
            return;
        }
        SkRedbonusModel detail = respRedpacketDetail.getDetail();
        if (detail == null) {
            return;
        }

        ImageLoader.load(this, Uri.parse(detail.getAvatar()), io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, this.senderAvatar);
        this.senderName.setText(detail.getNick());
        // Joins money and total with a hyphen, e.g. "100-5".
        this.countView.setText(String.format("%s-%s", new Object[]{detail.getMoney(), detail.getTotal()}));
        //庄赢
        this.bankWinView.setText(buildColoredText("庄赢 " + detail.getBankWin()));
        //闲赢
        this.playerWinView.setText(buildColoredText("闲赢 " + detail.getPlayerWin()));

        int left = detail.getLeft();
        int exceptOverdueTimes = detail.getExceptOverdueTimes();
        // No countdown when nothing is left or no time remains: the grey text shows the deadline
        // if the packet is over, otherwise a settling notice.
        if (left == 0 || exceptOverdueTimes <= 0) {
            this.overTimeView.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorText80));
            if (detail.isOverFlag()) {
                this.overTimeView.setText("本包游戏已截止");
            } else {
                this.overTimeView.setText("结算中...");
            }
        } else {
            this.overTimeView.setText(String.format("剩余%s秒", new Object[]{Integer.valueOf(exceptOverdueTimes)}));
            this.overTimeView.setTextColor(getResources().getColor(com.ralvero.http.R.color.colorTextRed2));
            // cancel() does not call onFinish. So the flag is cleared here, letting the replacement
            // timer's onFinish show the deadline text and schedule the delayed refresh.
            if (countDownTimer != null) {
                this.skipOverText = false;
                this.countDownTimer.cancel();
            }
            // Counts down exceptOverdueTimes seconds with one tick per second; 30 gives a 30000 ms
            // timer.
            this.countDownTimer = new CountDownTimer((long) (exceptOverdueTimes * 1000), 1000) {

                @Override
                public void onFinish() {
                    if (skipOverText) {
                        CowBankPacketDetailActivity.this.overTimeView.setText("");
                        CowBankPacketDetailActivity.this.skipOverText = false;
                        return;
                    }
                    CowBankPacketDetailActivity.this.overTimeView.setText("本包游戏已截止");
                    CowBankPacketDetailActivity.this.overTimeView.setTextColor(CowBankPacketDetailActivity.this.getResources()
                            .getColor(com.ralvero.http.R.color.colorText80));
                    //结束后2秒刷新界面
                    MainHandler.getInstance().postDelayed(() -> {
                        // autoRefresh fires the refresh listener, which reloads with a full
                        // render.
                        refreshLayout.autoRefresh();
                    }, 2000);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds left, truncated: 29500 ms shows 29.
                    CowBankPacketDetailActivity.this.overTimeView.setText(String.format("剩余%s秒", new Object[]{Long.valueOf(millisUntilFinished / 1000)}));
                    // Each tick polls with flag false, so the screen re-renders only when the
                    // server reports the packet over.
                    CowBankPacketDetailActivity.this.loadDetail(false, false);
                }
            };
            this.countDownTimer.start();
        }

        List<SkRedbonusGrabModel> grabModels = respRedpacketDetail.getSkRedbonusGrabModels();
        if (null == grabModels || grabModels.isEmpty()) {
            // With no grabs the summary shows zero of the total, and the double 0 prints as "0.0",
            // e.g. "已领取0/5个，共0.0/100元".
            String message = "已领取" + 0 + "/" + detail.getTotal() + "个，共" + (double) 0 + "/" + detail.getMoney() + "元";
            this.detailView.setText(message);
            this.detailView.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));
            // The placeholder is built and added only once, so repeated empty responses do not
            // stack copies.
            if (this.emptyView == null) {
                this.emptyView = new TextView(this);
                this.emptyView.setText("数据加载完毕，没有更多数据！");
                this.emptyView.setTextColor(getResources().getColor(R.color.color_cc));
                this.emptyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ralvero.http.R.dimen.sp17));
                this.emptyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_empty_data, 0, 0);
                this.emptyView.setCompoundDrawablePadding(50);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 90, 0, 0);
                params.gravity = Gravity.CENTER;
                this.emptyView.setLayoutParams(params);
                this.emptyView.setGravity(Gravity.CENTER);
                this.listContainer.addView(this.emptyView);
            }
        } else {
            // A non-empty list removes the placeholder and clears the field so a later empty
            // response adds it back.
            if (this.emptyView != null) {
                this.listContainer.removeView(this.emptyView);
                this.emptyView = null;
            }
            showGrabList(grabModels, detail, over);
        }
    }

    /**
     * Sums grabbed amounts with BigDecimal, highlights the grab whose user id equals the packet
     * detail's user id, and gives the list and that id to the adapter.
     */
    private void showGrabList(List<SkRedbonusGrabModel> grabModels, SkRedbonusModel detail, boolean isOver) {
        int myUserId = detail.getUserId();
        BigDecimal grabTotalMoney = new BigDecimal((double) 0); //抢到金额总和
        for (SkRedbonusGrabModel grabModel : grabModels) {
            String money = grabModel.getMoney();
            // Asterisks count as zeros in the sum, so "3.**" adds 3.00; the amount shown for the
            // matching grab keeps the original text.
            if (money.contains("*")) {
                money = money.replace("*", "0");
            }
            BigDecimal grabMoney = new BigDecimal(money);
            grabTotalMoney = grabTotalMoney.add(grabMoney);
            // For a matching grab the amount and the icon for its score are shown; if several
            // match, the last one wins.
            if (myUserId == grabModel.getUserId()) {
                String grabCgMoney = grabModel.getMoney();
                this.moneyView.setVisibility(View.VISIBLE);
                this.moneyView.setText(buildAmountText(grabCgMoney));
                int index = grabModel.getScore();
                this.moneyView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, cowIcons[index], 0);
            }
        }
        // The sum keeps the largest scale seen, so grabs "1.20" and "3.00" print as "4.20".
        String message = "已领取" + grabModels.size() + "/" + detail.getTotal() + "个，共" + grabTotalMoney + "/" + detail.getMoney() + "元";
        this.detailView.setText(message);
        this.detailView.setBackgroundColor(getResources().getColor(com.ralvero.http.R.color.whiteBackground));
        this.grabAdapter.setData(grabModels, myUserId);
        this.grabAdapter.notifyDataSetChanged();
    }

}
