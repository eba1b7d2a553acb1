package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.swipe.WebMsgAdapter;

import java.util.List;

public class MsgLoaderProxy {

    private MsgLoader loader;

    public MsgLoaderProxy(int type, String selfId , MessageViewCallback listener) {
        this.loader = MsgLoaderFactory.create(type, selfId,listener);
    }

    public void load(WebMsgAdapter callback){
        if (callback == null) {
            return;
        }
        loader.load(callback);
    }

    public void loadMessage(WebMsgAdapter callback, WebSendMessage message , boolean isAdd){
        if (message == null || callback == null) {
            return;
        }
        loader.loadMessage(callback, message , isAdd);
    }


    public void loadMessages(WebMsgAdapter callback, List<WebSendMessage> messages, boolean isRefresh , String chatId){
        if (messages == null || messages.size() == 0 || callback == null) {
            return;
        }
        loader.loadMessages(callback, messages, isRefresh , chatId);
    }

    /**
     * @param msgs 更新的数据集合
     * @param isRefresh 是否是刷新未读情况下的
     * @param pos   item position，表示刷新哪个item
     */
    public void loadMessagesAt(WebMsgAdapter callback, List<WebSendMessage> msgs, boolean isRefresh, String chatId , int pos){
        if (msgs == null || msgs.size() == 0 || callback == null) {
            return;
        }
        loader.loadMessagesAt(callback, msgs, isRefresh, chatId,pos);

    }
}
