package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import android.annotation.SuppressLint;

import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessage2;
import com.lormevio.qq.swipe.WebMsgAdapter;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.time.WebSocketMessages;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMsgLoader implements MsgLoader{

    private MessageViewCallback countListener;
    GroupMsgLoader(String selfId , MessageViewCallback listener) {
        this.countListener = listener;
    }
    @SuppressLint("CheckResult")
    @Override
    public void load(WebMsgAdapter callback) {
        Observable.just(1).subscribeOn(Schedulers.computation()).map(ignored -> {
            //查询所有历史聊天对象
            List<String> localChats = App.database.messageDao().getChatIdsByExtType(AppState.type1);
            //存放要加载的群聊消息
            List<String> privates = new ArrayList<>();
            //遍历所有本地聊天记录的ChatId
            List<WebSendMessage2> list = ChatMessageHub.getInstance().getRecentChats();
            Set<String > set = new HashSet<>();
            for (WebSendMessage2 message2:list){
               set.add(message2.getId());
            }
            for (String s : localChats) {
                if (set.contains(s)){
                    privates.add(s);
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
                MsgItem item = WebSocketMessages.toMsgItem(message);
                //拿到未读数
                Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                if (unReadNum != null) {
                    item.setUnReadNum(unReadNum);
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
        MsgItem item = WebSocketMessages.toMsgItem(message);
        callback.receiveMessage(item, isAdd);
    }

    @Override
    public void loadMessages(WebMsgAdapter callback, List<WebSendMessage> messages, boolean isRefresh, String chatId) {
        int size = messages.size();
        WebSendMessage message = messages.get(size - 1);
        MsgItem item = WebSocketMessages.toMsgItem(message);
        callback.receiveMessageWithCount(item, isRefresh, size);
    }

    /**
     * @param pos       item position
     */
    @Override
    public void loadMessagesAt(WebMsgAdapter callback, List<WebSendMessage> msgs, boolean isRefresh, String chatId, int pos) {

    }
}
