/*
 * Opens a one-to-one chat. It takes the peer from a ContractorEntity or from separate string
 * extras, puts the nick in the title and places a WebsocketConversationFragment in
 * rl_conversation. The fragment is added once, in initViews, and only when both the peer's user id
 * and the chat id are non-empty. Leaving by the button or the back key clears ChatMessageHub's
 * current chat id, and onDestroy removes the fragment.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ralvero.common.bean.ContractorEntity;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.WebsocketConversationFragment;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

public class WebSocketSingleChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from param_num in initViews and forwarded to the fragment; it stays -1 when the intent
     * lacks the extra.
     */
    private int paramNum = -1;
    private String chatId;
    private String avatar;
    private String nick;
    private String userId;
    /**
     * Read from param_bool and forwarded to the fragment; it is false when the intent lacks the
     * extra.
     */
    private boolean hasFlag = false;
    WebsocketConversationFragment conversationFragment;

    /**
     * Passes the peer as a parcelable under param_data. initViews prefers it over the string
     * extras that startWithIds puts.
     */
    public static void start(Context context, ContractorEntity bean, String param_chat_type) {
        Intent it = new Intent(context, WebSocketSingleChatActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("param_data", bean);
        b.putString("param_chat_type", param_chat_type);
        it.putExtras(b);
        context.startActivity(it);
    }

    /**
     * 隐藏软键盘
     */
    private void applyTransparentBackground() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs a window token, so nothing happens unless a focused
            // view with a token exists.
            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // The bean path and the string path fill the same four fields, so the rest of the screen
        // works the same whichever start method was used.
        ContractorEntity bean = getIntent().getParcelableExtra("param_data");
        paramNum = getIntent().getIntExtra("param_num", -1);
        hasFlag = getIntent().getBooleanExtra("param_bool", false);
        String param_chat_type = getIntent().getStringExtra("param_chat_type");
        TextView titleView = (TextView) findViewById(R.id.tv_center);
        findViewById(R.id.tv_left).setOnClickListener(this);
        if (bean != null) {
            userId = bean.getUserId();
            chatId = bean.getChatId();
            nick = bean.getNick();
            avatar = bean.getAvatar();
            titleView.setText(nick);
            // Both ids are required. If either is empty, no fragment is added and the screen shows
            // only the title.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(chatId)) {
                addConversation(userId, chatId, nick, avatar, param_chat_type);
            }
        } else {
            userId = getIntent().getStringExtra("param_to_id");
            chatId = getIntent().getStringExtra("param_id");
            nick = getIntent().getStringExtra("param_name");
            avatar = getIntent().getStringExtra("param_url");
            titleView.setText(nick);
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(chatId)) {
                addConversation(userId, chatId, nick, avatar, param_chat_type);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_websocket_single_conversation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // Clears the hub's current chat id and hides the keyboard before finishing.
                ChatMessageHub.getInstance().setCurrentChatId("");
                applyTransparentBackground();
                finish();
                break;

        }
    }

    @Override
    public void onDestroy() {
        if (conversationFragment != null) {
            // The fragment is removed with a commit that allows state loss, because onDestroy can
            // run after state has been saved.
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(conversationFragment);
            ft.commitAllowingStateLoss();
            conversationFragment = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (conversationFragment != null && conversationFragment.isVisible()) {
                // The fragment handles back first. When it declines, or is not visible, the chat
                // id is cleared and the screen closes; the keyboard is not hidden on this path.
                if (!conversationFragment.handleBackPressed()) {
                    ChatMessageHub.getInstance().setCurrentChatId("");
                    finish();
                }
            } else {
                ChatMessageHub.getInstance().setCurrentChatId("");
                finish();
            }
        }
        // Returns false for every key, including back, so the event is reported as not consumed.
        return false;
    }

    /**
     * Fills the string extras that initViews reads when no param_data bean is present.
     */
    public static void startWithIds(Context context, String param_to_id, String chatId, String nick, String avatar, String param_chat_type) {
        Intent it = new Intent(context, WebSocketSingleChatActivity.class);
        Bundle b = new Bundle();
        b.putString("param_id", chatId);
        b.putString("param_to_id", param_to_id);
        b.putString("param_name", nick);
        b.putString("param_url", avatar);
        b.putString("param_chat_type", param_chat_type);
        it.putExtras(b);
        context.startActivity(it);
    }

    /**
     * The param_id argument is the peer's user id and goes under param_to_id, while the bundle's
     * param_id carries the chat id. The WebUser built from nick, avatar and that id describes the
     * receiver to the fragment.
     */
    private void addConversation(String param_id, String chatId, String nick, String avatar, String param_chat_type) {
        conversationFragment = new WebsocketConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param_id", chatId);
        bundle.putString("param_to_id", param_id);
        bundle.putInt("param_num", paramNum);
        bundle.putBoolean("param_bool", hasFlag);
        bundle.putString("param_chat_type", param_chat_type);
        WebUser receiverWebUser = new WebUser();
        receiverWebUser.setAvatar(avatar);
        receiverWebUser.setNick(nick);
        receiverWebUser.setUserId(param_id);
        bundle.putParcelable("param_receiver", receiverWebUser);
        conversationFragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.rl_conversation, conversationFragment);
        // commitAllowingStateLoss lets the add run even if state was already saved, though then
        // the add can be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
