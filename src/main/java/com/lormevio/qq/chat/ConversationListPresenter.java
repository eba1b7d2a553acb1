/*
 * Presents one kind of chat list, picked by chatType, in a RecyclerView. setupList must run first:
 * it sets the list, the empty stub, the adapter, the optional swipe listener and a MsgLoaderProxy,
 * all of which later methods use without null checks, and it registers the presenter with the
 * ChatMessageHub singleton. Hub callbacks for new messages, batches and updates are filtered by
 * chatType and by the message's extType. They are then passed to the loader, flagged unread unless
 * their chat is the hub's current chat id. Deletes clear hub, database and adapter state and
 * report the chat to the hub through dispatchStatus.
 */
package com.lormevio.qq.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.bean.RefreashBanner;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.swipe.SwipeTouchListener;
import com.lormevio.qq.swipe.WebMsgAdapter;
import com.lormevio.qq.mvp.base.presenter.BasePresenter;
import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketConversationActivity;
import com.lormevio.qq.ui.activity.group_meaasge.WebSocketSingleChatActivity;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.MessageViewCallback;
import com.lormevio.qq.ui.fragment.group_meaasge.msg.MsgLoaderProxy;
import com.lormevio.qq.ui.view.ConversationView;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.chatsession.ClearMsgEvent;
import com.lormevio.qq.websocket.chatsession.GroupStateListener;
import com.lormevio.qq.websocket.chatsession.MessageListener;
import com.lormevio.qq.websocket.chatsession.StatusListener;
import com.lormevio.qq.websocket.chatsession.UnreadCountListener;
import com.lormevio.wuxing173.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

public class ConversationListPresenter extends BasePresenter<ConversationView> implements WebMsgAdapter.WebMsgListener, SwipeTouchListener.OnSwipeListener
        , StatusListener, UnreadCountListener, GroupStateListener, MessageListener, MessageViewCallback {

    private RecyclerView recyclerView;
    public WebMsgAdapter messageAdapter;
    /**
     * Stays null until the first empty state inflates emptyStub, so its null check tells whether
     * inflation has happened.
     */
    private View emptyView;
    private TextView emptyText;
    private ViewStub emptyStub;
    /**
     * Holds -1 until setupList stores the real type; type 4 lists get no swipe handler and keep
     * chats when onStatusChanged fires.
     */
    private int chatType = -1;
    private MsgLoaderProxy messageLoader;

    public ConversationListPresenter(ConversationView view) {
        super(view);
    }

    @Override
    public void onItemDelete(MsgItem msgItem, int position) {
        // Deletes locally first, then tells the hub with this list's own chatType so other
        // registered lists can react to the same chat id.
        deleteChat(msgItem);
        ChatMessageHub.getInstance().dispatchStatus(chatType, msgItem.getChatId());
    }

    /**
     * Clears the hub's unread state, then the stored messages and stored unread count, and removes
     * the row last, so every store forgets the chat together.
     */
    private void deleteChat(MsgItem msgItem) {
        ChatMessageHub.getInstance().clearUnread(msgItem.getChatId());
        App.database.messageDao().deleteByChatId(msgItem.getChatId());//清除数据库对话
        ChatDatabaseManager.clearUnreadCount(msgItem.getChatId());//清除数据库未读数
        messageAdapter.removeMessages(msgItem);

    }

    @Override
    public void onDelete(int position) {
        // The position comes from SwipeTouchListener's onDelete, which passes the holder's item
        // index; the steps then match onItemDelete.
        MsgItem mAdapter = messageAdapter.getItemAt(position);
        deleteChat(mAdapter);
        ChatMessageHub.getInstance().dispatchStatus(chatType, mAdapter.getChatId());

    }

    /**
     * Passes a fixed 1 rather than a real count, so after any insert the list is shown and the
     * empty layout hidden.
     */
    private void reloadList() {
        updateEmptyView(1);
    }

    /**
     * 根据数量显示列表或空布局
     *
     * @param size
     */
    @Override
    public void updateEmptyView(int size) {
        if (size <= 0) {
            if (recyclerView.isShown()) {
                recyclerView.setVisibility(View.GONE);
            }
            if (emptyView == null) {
                // A ViewStub can be inflated only once, which is why later empty states toggle the
                // stub instead of inflating again.
                emptyView = emptyStub.inflate();
                emptyText = emptyView.findViewById(R.id.tv_empty);
            } else {
                // Once the stub has been inflated, ViewStub.setVisibility is applied to the
                // inflated layout, so this re-shows the empty view.
                emptyStub.setVisibility(View.VISIBLE);
            }
            emptyText.setText("暂无数据");

        } else {
            if (!recyclerView.isShown()) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            emptyStub.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    public void refresh() {
        // The loader fills the adapter; the posted RefreashBanner event lets EventBus subscribers
        // refresh alongside the list.
        messageLoader.load(messageAdapter);

        EventBus.getDefault().post(new RefreashBanner());
    }

    public WebMsgAdapter setupList(RecyclerView recyclerView, int chatType, ViewStub emptyView) {
        this.emptyStub = emptyView;
        this.recyclerView = recyclerView;
        // A zero change duration stops in-place updates, such as unread badge changes, from
        // cross-fading; requireNonNull throws if the list has no item animator.
        Objects.requireNonNull(recyclerView.getItemAnimator()).setChangeDuration(0);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);

        messageAdapter = new WebMsgAdapter();
        messageAdapter.setListener(this);
        recyclerView.setAdapter(messageAdapter);

        if (chatType != 4)
            recyclerView.addOnItemTouchListener(new SwipeTouchListener(getContext(), this));

        // Concatenation turns whatever readValue returns into the String id the loader is built
        // with.
        String userId = "" + new SharedPrefs("user_info").readValue(App.appContext, "userId");
        this.chatType = chatType;
        messageLoader = new MsgLoaderProxy(chatType, userId, this);


        // The hub singleton keeps this presenter registered for all four kinds of events, until
        // onDestroy.
        ChatMessageHub.getInstance().addStatusListener(this);
        ChatMessageHub.getInstance().addUnreadListener(this);
        ChatMessageHub.getInstance().addGroupListener(this);
        ChatMessageHub.getInstance().addMessageListener(this);

        return messageAdapter;
    }

    @Override
    public void onDestroy() {
        // A single removeListener call undoes the four add calls made in setupList.
        ChatMessageHub.getInstance().removeListener(this);
    }


    @Override
    public void onStatusChanged(int statusCode, String chatId) {

        // Outside type 4, a chat whose status code differs from this list's type is dropped: a
        // type 1 list getting status 2 for chat X removes X, while status 1 keeps it. The
        // ClearMsgEvent below is posted in every case.
        if (chatType != 4) {
            if (chatType != statusCode) {
                messageAdapter.removeChat(chatId);

            }
            if (messageAdapter.getItems().size() == 0) {
                updateEmptyView(0);
            }
        }
        EventBus.getDefault().post(new ClearMsgEvent(this.chatType, chatId, 1));


    }

    @Override
    public void onItemClick(MsgItem msgItem) {

        String chatId = msgItem.getChatId();

        // The preview is rebuilt from the last stored message: msgType "1" shows the image
        // placeholder, "0" shows the text. With no stored message, a recall notice is blanked.
        WebSendMessage webSendMessage = App.database.messageDao().getLastMessage(chatId); //读取数据库信息
        if (webSendMessage != null) {
            if (TextUtils.equals(webSendMessage.getMsgType(), "1"))
                msgItem.setShowContent("[图片]");
            else if (TextUtils.equals(webSendMessage.getMsgType(), "0"))
                msgItem.setShowContent(webSendMessage.getContent());
        } else if (TextUtils.equals(msgItem.getShowContent(), "有消息撤回"))
            msgItem.setShowContent("");


        messageAdapter.indexOfItem(msgItem);


        // The chat id "-1000" opens AppUtils.openSavedUrl instead of any chat screen.
        if (TextUtils.equals(chatId, "-1000")) {
            AppUtils.openSavedUrl(getContext());

        } else if (TextUtils.equals(msgItem.getChatType(), "2")
                || TextUtils.equals(msgItem.getChatType(), "3")) {
            //点对点
            WebUser user = msgItem.getReceiver();
            // Recording the current chat id before opening makes later messages for this chat load
            // without the unread flag in sendMessage.
            ChatMessageHub.getInstance().setCurrentChatId(chatId);
            ChatMessageHub.getInstance().dispatchUnread(chatType, chatId);
            WebSocketSingleChatActivity.startWithIds(getContext(), user.getUserId(), chatId, user.getNick(), user.getAvatar(), msgItem.getChatType());
        } else { //群聊
            // A group model cached in the hub opens at once; otherwise openGroupChat fetches it
            // first.
            SkChatGroupModel model = ChatMessageHub.getInstance().getGroupModel(chatId);
            if (model == null) { //没有缓存的群信息时先读取群组信息
                openGroupChat(getContext(), msgItem.getChatId());
            } else {
                ChatMessageHub.getInstance().setCurrentChatId(chatId);
                ChatMessageHub.getInstance().dispatchUnread(chatType, chatId);
                WebSocketConversationActivity.startWithData(getContext(), model, false, false, true);
            }
        }
    }

    public void openGroupChat(final Context context, String chatId) {
        // The request uses getContext(), but the screen opens with the context argument, and only
        // if that is non-null. On success the model is saved for AppState.userId before the same
        // current-chat and unread steps as the cached path run. On failure only a toast shows.
        ApiClient.getInstance().getGroupInfo(getContext(), chatId, true, new SimpleCallBack<SkChatGroupModel>() {
            @Override
            public void onSuccess(final SkChatGroupModel model) {
                ChatDatabaseManager.saveChatGroup(chatId, "" + AppState.userId, model);
                if (context != null) {
                    ChatMessageHub.getInstance().setCurrentChatId(chatId);
                    ChatMessageHub.getInstance().dispatchUnread(chatType, chatId);
                    WebSocketConversationActivity.start(context, model, false, false);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    @Override
    public void onUnreadChanged(String chatId, int unreadCount) {
        // The row's badge is cleared whatever unreadCount holds; the event carries 0 where
        // onStatusChanged sends 1.
        messageAdapter.clearUnread(chatId);
        EventBus.getDefault().post(new ClearMsgEvent(chatType, chatId, 0));
    }

    @Override
    public void onContactsUpdated() {

        messageAdapter.refreshOnlineStatus();
    }

    @Override
    public void onGroupStateChanged(int state, String chatId) {
        messageAdapter.updateStatusByChat(state, chatId);
    }

    /**
     * 把新消息加入列表，当前打开的会话不计未读
     *
     * @param message
     */
    public void sendMessage(WebSendMessage message) {
        // Example: with current chat "A", a message for "B" loads with true (counted unread), and
        // one for "A" loads with false.
        ChatMessageHub.getInstance().initUnread(message.getChatId());
        if (!TextUtils.equals(message.getChatId(), ChatMessageHub.getInstance().getCurrentChatId())) {
            messageLoader.loadMessage(messageAdapter, message, true);
        } else {
            messageLoader.loadMessage(messageAdapter, message, false);
        }
        reloadList();
    }


    @Override
    public void onMessageAdded(WebSendMessage message, int count) {

        // Type 1 takes every message. Type 2 takes extType AppState.type2, type 3 takes
        // AppState.type1 and type 4 takes AppState.type3. Any other chatType ignores the message.
        if (chatType == 1)
            sendMessage(message);
        else if (chatType == 2)
            sendIfType(message, AppState.type2);
        else if (chatType == 3)
            sendIfType(message, AppState.type1);
        else if (chatType == 4)
            sendIfType(message, AppState.type3);

    }

    private void sendIfType(WebSendMessage message, String extType) {
        if (!TextUtils.equals(message.getExtType(), extType)) return;
        sendMessage(message);
    }


    @Override
    public void onMessagesReceived(List<WebSendMessage> list, String extType, String chatId, String message) {

        // Lists of type 2 and 4 ignore message batches, and the others take only group (type1) batches.
        if (this.chatType == 4 || this.chatType == 2) return;

        if (TextUtils.equals(extType, AppState.type1))
            sendMessages(list, chatId, extType);

    }

    public void sendMessages(List<WebSendMessage> list, String chatId, String extType) {
        // Batch form of sendMessage: the same current-chat test picks the unread flag, and
        // reloadList then shows the list.
        ChatMessageHub.getInstance().initUnread(chatId);

        if (!TextUtils.equals(chatId, ChatMessageHub.getInstance().getCurrentChatId()))
            messageLoader.loadMessages(messageAdapter, list, true, extType);

        else
            messageLoader.loadMessages(messageAdapter, list, false, extType);

        reloadList();
    }

    @Override
    public void onMessagesUpdated(List<WebSendMessage> list, String extType, String chatId, String message, int position) {
        // Type 3 ignores updates. Type 2 skips service (type3) updates and type 4 skips friend (type2) updates.
        if (this.chatType == 3)
            return;

        if (TextUtils.equals(extType, AppState.type3) && this.chatType == 2)
            return;

        if (TextUtils.equals(extType, AppState.type2) && this.chatType == 4)
            return;

        sendMessagesAt(list, chatId, extType, position);
    }

    public void sendMessagesAt(List<WebSendMessage> list, String chatId, String extType, int position) {
        // Like sendMessages, but the loader also gets the position at which the updated messages
        // belong.
        ChatMessageHub.getInstance().initUnread(chatId);

        if (!TextUtils.equals(chatId, ChatMessageHub.getInstance().getCurrentChatId()))
            messageLoader.loadMessagesAt(messageAdapter, list, true, extType, position);

        else
            messageLoader.loadMessagesAt(messageAdapter, list, false, extType, position);

        reloadList();
    }

    @Override
    public void onItemLongClick(MsgItem item) {
    }
}
