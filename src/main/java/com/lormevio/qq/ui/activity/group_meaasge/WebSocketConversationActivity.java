/*
 * Hosts a group chat screen: the group model from the intent drives the title, the reward button
 * and a conversation fragment placed in rl_conversation. Newer group data arrives in three ways: a
 * server fetch, a group model posted on EventBus, or a websocket broadcast that triggers a fetch.
 * Each of these ends in updateGroup, which caches the model in ChatMessageHub and redraws through
 * updateViews. The back button and the back key clear ChatMessageHub's current chat id before
 * finishing. Results from the group info and packet screens can close or retitle this screen.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RobInfoRequst;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.activity.reward.RewardPacketActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.WebsocketConversationFragment;
import com.lormevio.qq.ui.fragment.group_meaasge.rob.RobConversationFragment;
import com.lormevio.qq.websocket.WebSocketBocarstMessage;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebSocketConversationActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    /**
     * Because it is static, it holds the id of the group last drawn by any instance. updateViews
     * sets it, it goes to child screens as GROUP_ID, and it is the fallback id when leaving the
     * group.
     */
    public static String groupId;


    private SkChatGroupModel groupInfo;
    /**
     * Read from param_num and handed to the fragment; it stays -1 when the intent lacks that
     * extra.
     */
    private int paramNum = -1;
    /**
     * Copied from the model by updateViews; it selects the packet screen the reward button opens
     * and whether the button is shown.
     */
    private int groupType;

    private ImageView infoButton;
    private ImageView rewardButton;
    private TextView leftButton;

    /**
     * Set from param_data, which startWithData puts. When true, initViews fetches the group from
     * the server right after drawing from the passed model.
     */
    private boolean hasGroupData;

    WebsocketConversationFragment conversationFragment;

    /**
     * From param_exit. When true, leaving through the back button, or through the back key when
     * the fragment declines it, also calls exitGroup.
     */
    private boolean exitOnFinish;

    public static void start(Context context, SkChatGroupModel skChatGroupModel, boolean quit, boolean exitFlag) {
        Intent it = new Intent(context, WebSocketConversationActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("group_info", skChatGroupModel);
        b.putBoolean("param_exit", exitFlag);
        // quit: the user has just joined, so the chat greets the new member once.
        b.putBoolean("param_bool", quit);
        it.putExtras(b);
        context.startActivity(it);
    }


    /**
     * Same as start, but also sets param_data so that initViews requests fresh group info.
     */
    public static void startWithData(Context context, SkChatGroupModel skChatGroupModel, boolean quit, boolean exitFlag, boolean param_data) {
        Intent it = new Intent(context, WebSocketConversationActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("group_info", skChatGroupModel);
        b.putBoolean("param_exit", exitFlag);
        b.putBoolean("param_data", param_data);
        b.putBoolean("param_bool", quit);
        it.putExtras(b);
        context.startActivity(it);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        leftButton = (TextView) findViewById(R.id.tv_left);
        titleView = (TextView) findViewById(R.id.tv_center);
        leftButton.setOnClickListener(this);

        infoButton = (ImageView) findViewById(R.id.iv_right);
        rewardButton = (ImageView) findViewById(R.id.tv_right2);
        infoButton.setImageResource(R.drawable.ic_group_info);
        infoButton.setOnClickListener(this);
        rewardButton.setImageResource(R.drawable.ic_reward);
        rewardButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                Bundle b = intent.getExtras();
                groupInfo = b.getParcelable("group_info");
                paramNum = b.getInt("param_num", -1);
                exitOnFinish = b.getBoolean("param_exit", false);
                hasGroupData = b.getBoolean("param_data", false);
                // Draws the screen and creates the fragment from the passed model first, so it
                // appears without waiting for any network reply.
                updateViews();
                if (groupInfo != null) {
                    // An opened group is a recent chat: the message tab lists it and offline sync asks for it.
                    ChatDatabaseManager.saveChatGroup(groupInfo.getId(), "" + AppState.userId, groupInfo);
                }
            }
        }
        // 将自己注册成订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when the same subscriber registers twice, hence the isRegistered
            // check.
            EventBus.getDefault().register(this);
        }
        if (hasGroupData) {
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getId())) {
                fetchGroupInfo(this, groupInfo.getId());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before the request code. Code 501 from any child closes this
        // chat, and code 5 replaces the model. Only results of request 101 with any other code
        // reach the EXIT check.
        if (resultCode == 501) {
            finish();
        } else if (resultCode == 5) {
            // Only the title is refreshed on this branch; groupType and the fragment keep the
            // values from the last updateViews. The refresh_group message is posted for other
            // EventBus subscribers.
            groupInfo = data.getParcelableExtra("group_info");
            titleView.setText(groupInfo.getChatgName());
            EventBus.getDefault().post(new BusMsg("refresh_group"));
        } else if (requestCode == 101) {
            if (data != null) {
                boolean b = data.getBooleanExtra("EXIT", false);
                if (b) {
                    finish();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBocarstMsg(WebSocketBocarstMessage bean) {
        if (bean == null) {
            return;
        }
        try {
            RobInfoRequst robInfoRequst = JSON.parseObject(bean.getDataMessg(), RobInfoRequst.class);
            if (robInfoRequst != null) {
                String data = robInfoRequst.getData();
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject jsonData = JSON.parseObject(data);
                String objectName = jsonData.getString("objectName");
                if (TextUtils.equals(objectName, "refreshGroup")) {
                    String roomInfo = jsonData.getString("chatInfo");
                    JSONObject chatInfo = JSON.parseObject(roomInfo);
                    String chatId = chatInfo.getString("id");
                    String lastUpdateTime = chatInfo.getString("lastUpdateTime");
                    if (groupInfo != null && (TextUtils.equals(groupInfo.getId(), chatId))) {
                        // Example: a stored time A and a broadcast time B differ, so
                        // fetchGroupInfo runs. Equal times mean the local model is current, and no
                        // request is made.
                        if (!TextUtils.equals(lastUpdateTime, groupInfo.getLastUpdateTime())) {
                            fetchGroupInfo(this, chatId);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Text that fails to parse at any layer throws here, and the broadcast is dropped
            // after the stack trace is printed.
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left: //返回
                // Hides the keyboard, leaves the group if the screen was opened with param_exit,
                // and clears the hub's current chat id, all before finishing.
                applyStatusBarStyle();
                applyTransparentBackground();
                ChatMessageHub.getInstance().setCurrentChatId("");
                finish();
                break;
            case R.id.iv_right: //点击群详情
                boolean master = false;
                if (groupInfo != null) {
                    // The user counts as master when the group owner's id equals the signed-in
                    // user's id.
                    master = (groupInfo.getUserId() == AppState.userId);
                }
                Intent i = new Intent(this, GroupInfoActivity.class);
                i.putExtra("GROUP_ID", groupId);
                i.putExtra("IS_MASTER", master);
                i.putExtra("group_info", groupInfo);
                // Opened for result 101 so that onActivityResult can close this chat when the info
                // screen returns EXIT.
                startActivityForResult(i, 101);
                break;
            case R.id.tv_right2:
                // Types 1, 2 and 8 open their packet screen for result, so a returned code 5
                // updates the group. Types 3 and 0 are started without a result.
                if (groupType == 1) { //红包雷群
                    Intent intent = new Intent(this, RedThunderActivity.class);
                    intent.putExtra("group_info", groupInfo);
                    intent.putExtra("GROUP_ID", groupId);
                    startActivityForResult(intent, 5);
                } else if (groupType == 2) { //牛牛群
                    Intent intent = new Intent(this, CowPacketActivity.class);
                    intent.putExtra("group_info", groupInfo);
                    intent.putExtra("GROUP_ID", groupId);
                    startActivityForResult(intent, 5);
                } else if (groupType == 3) { //抢庄群
                    Intent intent = new Intent(this, ContendGrabActivity.class);
                    intent.putExtra("GROUP_ID", groupId);
                    intent.putExtra("group_info", groupInfo);
                    startActivity(intent);
                } else if (groupType == 0) { //普通群
                    Intent intent = new Intent(this, RewardPacketActivity.class);
                    intent.putExtra("GROUP_ID", groupId);
                    intent.putExtra("group_info", groupInfo);
                    startActivity(intent);
                } else if (groupType == 8) { //二人牛牛群
                    Intent intent = new Intent(this, CowPacketActivity.class);
                    intent.putExtra("group_info", groupInfo);
                    intent.putExtra("GROUP_ID", groupId);
                    intent.putExtra("TITLE", "二人牛牛红包");
                    startActivityForResult(intent, 5);
                } else {
                    showToast("未知群类型！");
                }
                break;
        }
    }

    /**
     * 若以 param_exit 打开，则退出该群
     */
    private void applyTransparentBackground() {
        if (exitOnFinish) {
            // The id sent is the model's id, or the static groupId when no model is loaded. A null
            // callback is passed, so the outcome is not handled here.
            ApiClient.getInstance().exitGroup(App.appContext, groupInfo != null ? groupInfo.getId() + "" : groupId, false, null);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void applyStatusBarStyle() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so nothing happens unless a focused view
        // with a token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The fragment's onDestroy is called directly and the reference is dropped, then EventBus
        // unregistration and super.onDestroy follow.
        if (conversationFragment != null) {
            conversationFragment.onDestroy();
            conversationFragment = null;
        }
        // 将自己从订阅者集合中移除
        if (EventBus.getDefault().isRegistered(this)) { //判断是否注册
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This compares the event's key code, so every key passes through here, but only back is
        // acted on.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (conversationFragment != null && conversationFragment.isVisible()) {
                // The fragment gets the back key first; if it consumes the key, the chat stays
                // open. Otherwise this path leaves the group when param_exit was set, but it does
                // not hide the keyboard.
                if (!conversationFragment.handleBackPressed()) {
                    applyTransparentBackground();
                    ChatMessageHub.getInstance().setCurrentChatId("");
                    finish();
                }
            } else {
                // When no fragment is visible, the screen closes without calling exitGroup.
                ChatMessageHub.getInstance().setCurrentChatId("");
                finish();
            }
        }
        // Returns false for every key, including back, so the event is reported as not consumed.
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataGroupInfo(SkChatGroupModel bean) {
        if (bean == null) {
            return;
        }
        if (TextUtils.equals(bean.getId(), groupInfo.getId())) {
            if (TextUtils.isEmpty(groupInfo.getLastUpdateTime()) || !TextUtils.equals(bean.getLastUpdateTime(), groupInfo.getLastUpdateTime())) {
                updateGroup(bean);
            }
        }
    }

    /**
     * Asks the server for the latest model. onSuccess applies it when no model is loaded, the
     * stored timestamp is empty, or the timestamps differ.
     */
    public void fetchGroupInfo(Context context, String groupId) {
        ApiClient.getInstance().getGroupNewInfo(context, groupId, new SimpleCallBack<SkChatGroupModel>() {
            @Override
            public void onSuccess(SkChatGroupModel model) {
                if (model == null) {
                    return;
                }
                if (groupInfo == null || TextUtils.isEmpty(groupInfo.getLastUpdateTime()) || !TextUtils.equals(model.getLastUpdateTime(), groupInfo.getLastUpdateTime())) {
                    updateGroup(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only this code shows the server message and closes the chat. Other codes, and
                // the message-only failure, are ignored.
                if (code == 10000001) {
                    showToast(msg);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * Does nothing without a model. Otherwise it sets groupType, the title and the static groupId,
     * creates or updates the fragment, and then sets the reward button's visibility.
     */
    private void updateViews() {
        if (groupInfo != null) {
            groupType = groupInfo.getType();
            String attr = groupInfo.getAttr();
            double minM = 0;
            double maxM = 0;
            try {
                minM = groupInfo.getMinMoney();
                maxM = groupInfo.getMaxMoney();
            } catch (Exception e) {
                e.printStackTrace();
            }
            float ceil = groupInfo.getRpOverdueTime() / 60f;
            int rpOverdueTime = (int) Math.ceil(ceil);
            titleView.setText(groupInfo.getChatgName());
            groupId = groupInfo.getId() + "";
            initConversation(groupInfo.getId());
            // Type 0 groups show the button only to the owner or when the group is official. Types
            // 1, 2, 3 and 8 always show it, and any other type hides it.
            if (groupType == 0) {
                boolean flag = false;
                if (groupInfo.getUserId() == AppState.userId) {
                    flag = true;
                }
                if (groupInfo.isOfficeFlag() || flag == true) {
                    rewardButton.setVisibility(View.VISIBLE);
                } else {
                    rewardButton.setVisibility(View.GONE);
                }
            } else if (groupType == 3 || groupType == 2 || groupType == 1 || groupType == 8) {
                rewardButton.setVisibility(View.VISIBLE);
            } else {
                rewardButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateGroup(SkChatGroupModel bean) {
        groupInfo = bean;
        // The cache in ChatMessageHub is updated before the redraw, so code that reads it sees the
        // model this screen shows.
        ChatMessageHub.getInstance().cacheGroupModel(groupInfo);
        updateViews();
    }

    private void initConversation(String chatId) {
        // The fragment class is chosen once: types 4 and 5 get RobConversationFragment and any
        // other type gets the plain fragment. Later models are only passed to updateGroupModel,
        // even if the type has changed.
        if (conversationFragment == null) {
            if (groupInfo.getType() == 4) {
                conversationFragment = new RobConversationFragment();
            } else if(groupInfo.getType() == 5){
                conversationFragment = new RobConversationFragment();
            }else {
                conversationFragment = new WebsocketConversationFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putString("param_id", chatId);
            bundle.putInt("param_num", paramNum);
            // param_bool is read straight from the intent as start puts it, and the fragment also
            // receives the current group model.
            bundle.putBoolean("param_bool", getIntent().getBooleanExtra("param_bool", false));
            bundle.putParcelable("group_info", groupInfo);
            conversationFragment.setArguments(bundle);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rl_conversation, conversationFragment);
            // commitAllowingStateLoss lets this run after state has been saved, for example when a
            // fetch returns later. The cost is that the add can be lost if that state is restored.
            ft.commitAllowingStateLoss();
        } else {
            conversationFragment.updateGroupModel(groupInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_websocket_single_conversation;
    }
}
