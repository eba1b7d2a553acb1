package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.swipe.WebMsgAdapter;

import java.util.List;

public interface MsgLoader {

    void load(WebMsgAdapter callback);

    void loadMessage(WebMsgAdapter callback, WebSendMessage message , boolean isAdd);

    void loadMessages(WebMsgAdapter callback, List<WebSendMessage> messages, boolean isRefresh , String chatId);

    /**
     * @param msgs 更新的数据集合
     * @param isRefresh 是否是刷新未读情况下的
     * @param pos item position,表示刷新哪一个Item
     */
    void loadMessagesAt(WebMsgAdapter callback, List<WebSendMessage> msgs, boolean isRefresh, String chatId , int pos);
}
