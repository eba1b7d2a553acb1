/*
 * Shows another user's profile: the avatar and name arrive through intent extras and are drawn at
 * once, then getFriendInfo refreshes them from the server. The displayed name prefers the remark
 * this user has set over the other person's nickname, and the chosen name and avatar are written
 * back to the local chat database. Tapping the name row opens the remark editor, whose result
 * updates the remark in place. Tapping the send button opens a single chat with a chat id taken
 * from the intent when showBtn is true, or from the server data when the user is a friend.
 */
package com.lormevio.qq.ui.activity.group_meaasge;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.bean.FriendInfo;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.widget.ImageLoader;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.wuxing173.R;

/**
 * 个人资料页 (和对方聊天这里可进入查看)
 */
public class MemenberRemarkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private TextView titleView;
    private RelativeLayout nickLayout;
    private TextView remarkView;
    private TextView backView;
    private TextView sendButton;
    /**
     * remark is the name this user has given the other person; chatType holds the chat id used to
     * open a conversation and stays null until one is supplied.
     */
    private String userId, userName, remark, avatarUrl, chatType;
    /**
     * Copied from param_bool_show; when true the send button is shown and the chat id comes from
     * the intent.
     */
    private boolean showSend;

    /**
     * All setup happens in initView, so nothing is left to do here.
     */
    @Override
    protected void initData() {

    }

    /**
     * Failures are ignored, leaving the values taken from the intent on screen.
     */
    public void loadFriendInfo(String friendId) {
        ApiClient.getInstance().getFriendInfo(this, friendId, new SimpleCallBack<FriendInfo>() {
            @Override
            public void onSuccess(FriendInfo t) {
                bindFriendInfo(t);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    @Override
    protected void initView() {
        // Order matters: this reads the extras, including userId, that the next two calls use.
        applyTransparentBackground();
        applyStatusBarStyle();
        // Runs after the views are bound, because the callback writes to them.
        loadFriendInfo(userId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A name returned under param_name becomes the new remark: it replaces the displayed name,
        // and the original nickname moves to the secondary line. An empty result leaves the screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String nick = data.getStringExtra("param_name");
                if (!TextUtils.isEmpty(nick)) {
                    remark = nick;
                    nicknameView.setText(nick);
                    remarkView.setVisibility(View.VISIBLE);
                    remarkView.setText("昵称：" + userName);
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_user_nike:
                // Passes the current remark, which is still null if the server reply has not
                // arrived.
                EditFriendNikeActivity.start(this, remark, avatarUrl, userId);
                break;
            case R.id.sendText:
                // Without a chat id there is nothing to open, so the tap does nothing.
                if (TextUtils.isEmpty(chatType)) {
                    return;
                }
                // Marks this chat id as the current chat before the chat screen opens.
                ChatMessageHub.getInstance().setCurrentChatId(chatType);
                // The chat screen title uses the remark when set and falls back to the nickname
                // from the intent.
                if (TextUtils.isEmpty(remark)) {
                    WebSocketSingleChatActivity.startWithIds(MemenberRemarkActivity.this,
                            userId, chatType, userName, avatarUrl, "2");
                } else {
                    WebSocketSingleChatActivity.startWithIds(MemenberRemarkActivity.this,
                            userId, chatType, remark, avatarUrl, "2");
                }
                break;
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 启动本页
     *
     * @param id      对方id
     * @param chatId  会话id
     * @param name    对方名字
     * @param avatar  对方头像
     * @param showBtn 是否显示发消息按钮
     */
    public static void start(Context context, String id, String chatId, String name, String avatar, boolean showBtn) {
        // These extra keys must match the ones read in applyTransparentBackground; param_chat_type
        // carries the chat id.
        Intent intent = new Intent(context, MemenberRemarkActivity.class);
        intent.putExtra("param_id", id);
        intent.putExtra("param_chat_type", chatId);
        intent.putExtra("param_name", name);
        intent.putExtra("param_url", avatar);
        intent.putExtra("param_bool_show", showBtn);
        context.startActivity(intent);
    }

    public static void startFromMessage(Context context, WebSendMessage message, boolean showBtn) {
        // Takes the profile data from the message's sender and the chat id from the message
        // itself.
        WebUser friend = message.getUser();
        Intent intent = new Intent(context, MemenberRemarkActivity.class);
        intent.putExtra("param_id", friend.getUserId());
        intent.putExtra("param_chat_type", message.getChatId());
        intent.putExtra("param_name", friend.getNick());
        intent.putExtra("param_url", friend.getAvatar());
        intent.putExtra("param_bool_show", showBtn);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friendinfo__config;
    }

    /**
     * Copies the intent extras into fields; when the intent is null every field keeps its default
     * and showSend stays false.
     */
    private void applyTransparentBackground() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        userId = intent.getStringExtra("param_id");
        userName = intent.getStringExtra("param_name");
        avatarUrl = intent.getStringExtra("param_url");

        showSend = intent.getBooleanExtra("param_bool_show", false);
        // The chat id from the intent is kept only when the send button is requested; otherwise
        // bindFriendInfo may supply one from the server.
        if (showSend) {
            chatType = intent.getStringExtra("param_chat_type");
        }
    }

    /**
     * Binds the views, routes the three click targets to onClick and draws the intent data before
     * the server replies; the send button keeps its layout visibility unless showSend is true.
     */
    private void applyStatusBarStyle() {
        // 设置 Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nicknameView = (TextView) findViewById(R.id.tx_nickname);
        titleView = (TextView) findViewById(R.id.tv_center);
        avatarView = (ImageView) findViewById(R.id.iv_user_avatar);
        sendButton = (TextView) findViewById(R.id.sendText);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        nickLayout = (RelativeLayout) findViewById(R.id.rl_user_nike);
        backView = findViewById(R.id.tv_left);
        nickLayout.setOnClickListener(this);
        backView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        titleView.setText("个人信息");
        nicknameView.setText(userName);
        if (showSend) {
            sendButton.setVisibility(View.VISIBLE);
        }

        // Draws the avatar from the intent, with a library drawable as the placeholder.
        ImageLoader.loadWithPlaceholder(this, avatarUrl, io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, avatarView);
    }

    private void bindFriendInfo(FriendInfo friendInfo) {
        // The server's friend nickname is used as the remark; an empty one means no remark is set.
        remark = friendInfo.getFriendNick();
        String friendName = friendInfo.getNick();
        String friendUrl = friendInfo.getAvatar();
        String id = friendInfo.getUserId();
        nicknameView.setText(friendName);

        // Reloads the avatar only when the server URL differs from the one already drawn from the
        // intent.
        if (!TextUtils.equals(avatarUrl, friendUrl)) {
            ImageLoader.loadWithPlaceholder(this, friendUrl, io.rong.imkit.R.drawable.rc_ic_def_coversation_portrait, avatarView);
        }
        // For a non-friend, or a friend without a chat id, the button is hidden; a friend's chat
        // id from the server fills chatType here.
        if (showSend) {
            sendButton.setVisibility(View.VISIBLE);
        } else {
            if (friendInfo.isFriend()) {
                if (!TextUtils.isEmpty(friendInfo.getChatId())) {
                    chatType = friendInfo.getChatId();
                    sendButton.setVisibility(View.VISIBLE);
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }

        // Both branches store the shown name, remark first, together with the id and avatar in the
        // local user table.
        if (TextUtils.isEmpty(remark)) {
            nicknameView.setText(friendName);
            remarkView.setVisibility(View.GONE);
            ChatDatabaseManager.updateWebUser(friendName, id, friendUrl);
        } else {
            nicknameView.setText(remark);
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText("昵称：" + friendName);
            ChatDatabaseManager.updateWebUser(remark, id, friendUrl);
        }

    }
}
