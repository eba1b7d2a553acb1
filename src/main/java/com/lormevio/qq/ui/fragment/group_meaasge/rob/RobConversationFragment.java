/*
 * Runs a group-chat room for a round-based banker game. It shows the round status, a countdown,
 * the banker and the user's balance, and turns taps into server calls. RobPresenter fetches status
 * and balance and reports back through showStatus and showBalance. Websocket notifications for the
 * same chat also feed showStatus, open the banker dialog, reload the balance or show toasts. Each
 * showStatus restarts a one-second countdown on timerHandler; when it reaches zero the fragment
 * polls the server status until a new status arrives. The status field, set only in showStatus,
 * decides what the left button does.
 */
package com.lormevio.qq.ui.fragment.group_meaasge.rob;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.bean.QzBalanceBean;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.me.RechargeCenterActivity;
import com.lormevio.qq.ui.dialog.BetDialog;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.qq.ui.dialog.CountdownDialog;
import com.lormevio.qq.ui.dialog.RechargeDialog;
import com.lormevio.qq.ui.fragment.group_meaasge.WebsocketConversationFragment;
import com.lormevio.qq.websocket.WebSocketNotifiMsg;
import com.lormevio.qq.websocket.bean.QiangzhuangStatusMsg;
import com.lormevio.qq.websocket.bean.RobZhuangNofiMsg;
import com.lormevio.qq.websocket.grouptab.MessageSender;
import com.lormevio.qq.websocket.grouptab.TopicBuilder;
import com.lormevio.wuxing173.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RobConversationFragment extends WebsocketConversationFragment implements RobBetView, RobStatusView {
    private RelativeLayout hintLayout;
    private LinearLayout bottomToolLayout;
    private TextView leftText;
    private TextView balanceText;
    private TextView topLeftText;
    private TextView topCenterText;
    private TextView statusText;
    private TextView moneyText;
    private TextView bottomCenterText;
    private TextView bottomRightText;
    /**
     * Last round status from the server; read by onClick to choose the left-button action and
     * passed to BetDialog.
     */
    private int status;
    /**
     * Seconds left in the current round, taken from the status end time and decremented once per
     * what-1 tick.
     */
    private int countdown;
    /**
     * Number of idle retry ticks between status polls once the countdown is at zero, so a poll
     * happens every third second.
     */
    private int resetSeconds = 2;
    private long retryCountdown = resetSeconds;
    private RobPresenter presenter;
    private CountdownDialog bankerDialog;
    private RechargeDialog balanceDialog;
    /**
     * Null until the first showBalance call, so a BetDialog opened before then receives null.
     */
    private BigDecimal balance;
    /**
     * True only between onResume and the next onPause, onStop or onDestroy; it gates the type 4
     * and 5 toasts.
     */
    private boolean resumed;
    /**
     * Looks up the hint bar, the bottom toolbar and the labels that showStatus, updateStatus and
     * showBalance write to, and makes the hint and toolbar visible.
     */
    private void bindViews() {
        hintLayout = findView(R.id.mRlHint);
        hintLayout.setVisibility(View.VISIBLE);
        bottomToolLayout = findView(R.id.ll_bottom_tool);
        bottomToolLayout.setVisibility(View.VISIBLE);
        leftText = findView(R.id.mTextLeft);
        balanceText = findView(R.id.mTextYue);
        topLeftText = findView(R.id.mTvTopLeft);
        topCenterText = findView(R.id.mTvTopConter);
        statusText = findView(R.id.mTvStatus);
        TextView mTvBottomLeft = findView(R.id.mTvBottomLeft);
        moneyText = findView(R.id.mTvMoney);
        TextView mTvYuan = findView(R.id.mTvYuan);
        bottomCenterText = findView(R.id.mTvBottomCenter);
        bottomRightText = findView(R.id.mTvBottomRight);


        // Both clickable labels route to onClick below, which also forwards to the parent's
        // onClick first.
        leftText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
    }

    // what 1: one-second tick of the round countdown; what 2: re-poll the status while the countdown stays at zero
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // At zero the tick stops rescheduling, asks the server and starts the what-2
                    // retry chain. Ticking starts again only when showStatus receives a new end
                    // time. Clamping to 0 keeps the label from going negative.
                    if (countdown <= 0) {
                        countdown = 0;
                        presenter.loadStatus(chatId);
                        timerHandler.removeMessages(2);
                        retryCountdown = resetSeconds;
                        scheduleRetry();
                    } else {
                        countdown--;
                        scheduleCountdown();
                    }

                    // Refreshed on both branches, so after the clamp the label reads zero rather
                    // than going negative.
                    bottomRightText.setText(String.format(getString(R.string.rob_over), countdown));

                    break;
                case 2:
                    // A pending retry that finds a non-zero countdown does nothing and does not
                    // reschedule, so a new round ends the chain by itself.
                    if (countdown == 0) {
                        // Trace with resetSeconds 2: tick one goes 2→1, tick two 1→0, and tick
                        // three polls and resets to 2, so a poll happens every three seconds.
                        if (retryCountdown == 0L) {
                            retryCountdown = resetSeconds;
                            presenter.loadStatus(chatId);
                            scheduleRetry();
                        } else {
                            retryCountdown--;
                            scheduleRetry();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each call queues one more tick. Two pending what-1 messages would each decrement, so callers
     * remove any pending tick first, as showStatus does.
     */
    private void scheduleCountdown() {
        Message message = timerHandler.obtainMessage();
        message.what = 1;
        timerHandler.sendMessageDelayed(message, 1000L);
    }

    private void scheduleRetry() {
        Message message = timerHandler.obtainMessage();
        message.what = 2;
        timerHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_qiangzhuang;
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        // The presenter is created and the views are bound before refresh, so its callbacks find
        // both set.
        presenter = new RobPresenter(this);
        bindViews();
        presenter.refresh(chatId);
    }

    @Override
    protected void initSender() {
        // The topic is built from the chat type, the role flags and the group type, so chatGroup
        // must already be set.
        chatHelper = new MessageSender(TopicBuilder.build(chatType,
                isManager, isGroupOwner, isInner, chatGroup.getType() + ""));
        chatHelper.bindContentView(contentView, chatId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.mTextLeft:
                // Status 2 (rob) and 3 (bet) open BetDialog, which reports back through
                // onSubmit with the same status. Status 4 sends the banker packet. Clicks in
                // any other status do nothing.
                switch (status) {
                    case 2:
                    case 3:
                        BetDialog betDialog = new BetDialog(getContext(), status, chatGroup, balance);
                        betDialog.setListener(this);
                        betDialog.show();
                        break;
                    case 4:
                        presenter.sendBanker(chatId);
                        break;
                }
                break;
            case R.id.mTextYue:
                // Fetches a fresh balance, which also updates the label through showBalance. The
                // dialog opens only for a non-null bean, and failures are already toasted by the
                // presenter.
                presenter.loadBalanceWithCallback(new SimpleCallBack<QzBalanceBean>() {
                    @Override
                    public void onSuccess(QzBalanceBean balanceDto) {
                        if (balanceDto != null) {
                            showBalanceDialog(balanceDto);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timerHandler != null) {
            // Clears both pending ticks and retries so none runs against the fragment after it is
            // destroyed.
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
        resumed = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationMsg(final WebSocketNotifiMsg wsNotifyMsg) {
        // Only non-empty notifications for this chat are handled; the rest are dropped.
        if (wsNotifyMsg == null) return;
        if (TextUtils.isEmpty(wsNotifyMsg.getContent())) return;
        if (!TextUtils.equals(wsNotifyMsg.getChatId(), chatId)) return;
        try {
            String content = wsNotifyMsg.getContent();
            // The type is read from the raw JSON. The same text is then mapped onto
            // RobZhuangNofiMsg, whose data object goes to showStatus or showBankerDialog.
            JSONObject object = JSON.parseObject(content);
            int type = object.getIntValue("type");
            RobZhuangNofiMsg msg = JSON.parseObject(content, RobZhuangNofiMsg.class);
            QiangzhuangStatusMsg data = msg.getData();

            // Type 1 is a new status, 2 opens the banker dialog and 3 reloads the balance. Types 4
            // and 5 show a toast only while resumed.
            switch (type) {
                case 1:
                    showStatus(data);
                    break;
                case 2:
                    showBankerDialog(data);
                    break;
                case 3:
                    presenter.loadBalance();
                    break;
                case 5:
                    // Returning here has the same effect as break, because nothing follows the
                    // switch.
                    if (!resumed) {
                        return;
                    }
                    // The first server message is shown when it is present and non-empty;
                    // otherwise a fixed fallback text is shown.
                    if (msg.getMsg().size() == 0 || TextUtils.isEmpty(msg.getMsg().get(0))) {
                        ToastUtils.showQzToast("本期无投注，延迟投注");


                    } else {
                        ToastUtils.showQzToast(msg.getMsg().get(0));
                    }
                    break;
                case 4:
                    if (!resumed) {
                        return;
                    }
                    if (msg.getMsg().size() == 0 || TextUtils.isEmpty(msg.getMsg().get(0))) {
                        ToastUtils.showQzToast("本期无压庄，延迟上庄");

                    } else {
                        ToastUtils.showQzToast(msg.getMsg().get(0));
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        resumed = false;
    }

    private void showBankerDialog(final QiangzhuangStatusMsg msg) {
        // One dialog is created lazily and reused for every banker notification.
        if (bankerDialog == null) {
            bankerDialog = new CountdownDialog(getContext());
        }

        String currentBankerMoney = msg.getLastBanker() + "元";
        String bankerMoney = msg.getCurrBanker() + "元";
        String continuousBankerMoney = msg.getContinueBankerPercent() + "%";
        // Shows the last banker amount, the current banker amount and the continue percentage,
        // with the current countdown value as the dialog's starting seconds.
        bankerDialog.showWithCountdown(currentBankerMoney, bankerMoney, continuousBankerMoney,
                countdown, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirm resubmits the current banker amount as a string. Cancel sends an
                        // empty amount through the same call.
                        presenter.continueRob(msg.getCurrBanker() + "", chatId);
                    }

                    @Override
                    public void onCancel() {
                        presenter.continueRob("", chatId);
                    }
                });
    }

    private void showBalanceDialog(QzBalanceBean bean) {
        // Reused across taps like the banker dialog. The local balance string shadows the balance
        // field.
        if (balanceDialog == null) {
            balanceDialog = new RechargeDialog(getContext());
        }
        String balance = bean.getBalance() + "元";
        String freeze = bean.getFrozenMoney() + "元";
        balanceDialog.showWithContent(balance, freeze, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirm opens the recharge screen; cancel does nothing.
                startActivity(new Intent(getContext(), RechargeCenterActivity.class));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * The user counts as banker when their id string equals bankerId, and as a player when it
     * appears in the comma-separated playerId list. Status values outside 1–6 leave the labels
     * unchanged.
     */
    private void updateStatus(int status, int playerNumber, String bankerId, String playerId) {
        boolean isBanker = TextUtils.equals(AppState.userId + "", bankerId);
        boolean isPlayer = isPlayer(playerId);

        switch (status) {
            case 1:
                statusText.setText("连续上庄");
                leftText.setVisibility(View.INVISIBLE);
                bottomCenterText.setText(String.format(getString(R.string.rob_activity_people), playerNumber));
                // In statuses 1 and 2 only listed players reload their balance.
                if (isPlayer) {
                    presenter.loadBalance();
                }
                break;
            case 2:
                statusText.setText("抢庄");
                leftText.setText("抢庄");
                leftText.setVisibility(View.VISIBLE);
                // Status 2 alone uses the rob_people format; every other status uses
                // rob_activity_people.
                bottomCenterText.setText(String.format(getString(R.string.rob_people), playerNumber));
                if (isPlayer) {
                    presenter.loadBalance();
                }
                break;
            case 3:
                statusText.setText("投注");
                leftText.setText("投注");
                // In betting status the banker cannot bet, so the button is hidden and only the
                // balance is reloaded.
                if (isBanker) {
                    leftText.setVisibility(View.INVISIBLE);
                    presenter.loadBalance();
                } else {
                    leftText.setVisibility(View.VISIBLE);
                }
                bottomCenterText.setText(String.format(getString(R.string.rob_activity_people), playerNumber));
                break;
            case 4:
                statusText.setText("发包");
                leftText.setText("发包");
                // Only the banker sees the send button in status 4.
                if (isBanker) {
                    leftText.setVisibility(View.VISIBLE);
                } else {
                    leftText.setVisibility(View.INVISIBLE);
                }
                bottomCenterText.setText(String.format(getString(R.string.rob_activity_people), playerNumber));
                break;
            case 5:
                statusText.setText("抢包");
                leftText.setVisibility(View.INVISIBLE);
                bottomCenterText.setText(String.format(getString(R.string.rob_activity_people), playerNumber));
                break;
            case 6:
                statusText.setText("结算");
                leftText.setVisibility(View.INVISIBLE);
                bottomCenterText.setText(String.format(getString(R.string.rob_activity_people), playerNumber));
                break;


        }
    }

    /**
     * Exact match per id: with userId 34, "12,34" gives true but "134" gives false. An empty or
     * null list gives false.
     */
    private boolean isPlayer(String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            return false;
        }
        try {
            String[] ids = playerId.split(",");
            for (int i = 0; i < ids.length; i++) {
                if (TextUtils.equals(ids[i], AppState.userId + "")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showBalance(BigDecimal money) {
        // Kept for the next BetDialog as well as shown in the label.
        balance = money;
        balanceText.setText("余额：" + money);
    }

    @Override
    public void onSubmit(String money, int status) {
        if (status == 2) {
            presenter.rob(money, chatId);
        } else if (status == 3) {
            presenter.bet(money, chatId);
        }
    }

    @Override
    public void showStatus(QiangzhuangStatusMsg msg) {
        // A null status is ignored and leaves the countdown and labels as they were.
        if (msg == null) {
            return;
        }
        // Drops any pending tick before starting a new one, so only one countdown chain runs.
        timerHandler.removeMessages(1);
        countdown = msg.getEndTime();
        scheduleCountdown();
        moneyText.setText(msg.getBanMoney() + "");
        topCenterText.setText(String.format(getString(R.string.rob_num), msg.getGameNumber()));
        bottomRightText.setText(String.format(getString(R.string.rob_over), countdown));
        String bankerName = msg.getBankNick();
        if (TextUtils.isEmpty(bankerName)) {
            topLeftText.setText("庄家：暂无庄家");
        } else {
            topLeftText.setText("庄家：" + bankerName);
        }
        // Stored before updateStatus so later clicks match what the labels now show.
        status = msg.getStatus();
        updateStatus(status, msg.getPeople(), msg.getBankerId(), msg.getGameList());
    }
}
