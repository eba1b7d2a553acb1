package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.swipe.WebMsgAdapter;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.time.WebSocketMessages;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FriendMsgLoader implements MsgLoader {
    private String selfId;
    private MessageViewCallback countListener;
    FriendMsgLoader(String selfId , MessageViewCallback listener) {
        this.selfId = selfId;
        this.countListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(WebMsgAdapter callback) {
        Observable.just((Integer)1).subscribeOn(Schedulers.computation()).map(ignored -> {
            //查询所有历史聊天对象
            List<String> localChats = App.database.messageDao().getChatIdsByExtType(AppState.type2);
            //存放要加载的私聊消息
            List<String> privates = new ArrayList<>();
            //遍历所有本地聊天记录的ChatId
            for (String s : localChats) {
                    try {
                        String[] id = s.split("_");
                        if (TextUtils.equals(id[0], selfId) || TextUtils.equals(id[1], selfId)) {
                            privates.add(s);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            callback.setChatIds(privates);
            return privates;
        }).map(chatIds -> {
            ArrayList<MsgItem> chatMessages = new ArrayList<>();
            for (int i = 0; i < chatIds.size(); i++) {
                String chatId = chatIds.get(i);
                //根据chatId从数据库中找到记录
                WebSendMessage message = App.database.messageDao().getLastMessage(chatId);
                //获取MsgItem对象
                MsgItem item = WebSocketMessages.toChatMsgItem(message);
                //拿到未读和发送状态
                Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                if (unReadNum != null) {
                    item.setUnReadNum(unReadNum);
                }
                if (ChatMessageHub.getInstance().isChatPending(chatId)) {
                    item.setStatus(1);
                }
                chatMessages.add(item);
            }
            return chatMessages;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(chatMessages -> {

            if (this.countListener != null) {
                this.countListener.updateEmptyView(chatMessages.size());
            }
            callback.setMessages(chatMessages);
        });
    }

    @Override
    public void loadMessage(WebMsgAdapter callback, WebSendMessage message, boolean isAdd) {
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessage(item, isAdd);
    }

    @Override
    public void loadMessages(WebMsgAdapter callback, List<WebSendMessage> messages, boolean isRefresh, String chatId) {
        int size = messages.size();
        WebSendMessage message = messages.get(size - 1);
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessageWithCount(item, isRefresh, size);
    }

    /**
     * @param pos       item position
     */
    @Override
    public void loadMessagesAt(WebMsgAdapter callback, List<WebSendMessage> msgs, boolean isRefresh, String chatId, int pos) {
        int size = msgs.size();
        WebSendMessage message = msgs.get(size - 1);
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessageWithStatus(item, isRefresh, size, pos);
    }
}
