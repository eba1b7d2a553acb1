package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.ralvero.common.bean.ContractorEntity;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessage2;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.swipe.WebMsgAdapter;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.time.WebSocketMessages;
import com.lormevio.wuxing173.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MixedMsgLoader implements MsgLoader {

    private String selfId;
    private MessageViewCallback countListener;

    MixedMsgLoader(String selfId , MessageViewCallback listener) {
        this.selfId = selfId;
        this.countListener = listener;
    }

    @SuppressLint("CheckResult")
    @Override
    public void load(WebMsgAdapter callback) {
        List<ContractorEntity> contractors = ChatMessageHub.getInstance().getContractors();
        if (contractors == null || contractors.size() == 0) {
            ApiClient.getInstance().getAllContact(App.appContext, false, new SimpleCallBack<ContactInfo>() {
                @SuppressLint("CheckResult")
                @Override
                public void onSuccess(ContactInfo data) {
                    if (data == null) {
                        return;
                    }
                    if (data.getSubordinate().size() == 0
                            && data.getServiceMembers().size() == 0
                            && data.getSuperior().size() == 0) {
                        return;
                    }
                    buildItems(data.getServiceMembers(), callback);
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.showToast(msg);
                    buildItems(contractors, callback);
                }
            });

        } else {
            int size = contractors.size();
            ContractorEntity entity = contractors.get(size - 1);       //最后一个联系人类型为11时删掉
            if (entity.getmType()==11) {
                contractors.remove(size - 1);
            }
            buildItems(contractors, callback);
        }
    }

    @SuppressLint("CheckResult")
    private void buildItems(List<ContractorEntity> contractors, WebMsgAdapter callback) {
        Observable.just(1).subscribeOn(Schedulers.computation()).map(ignored -> {
            ArrayList<MsgItem> messages = new ArrayList<>();
            //添加服务号置顶信息
            MsgItem service = new MsgItem();
            service.setChatId("-1000");
            service.setChatType("3");
            service.setShowContent(App.appContext.getString(R.string.service));
            service.setCanDelete(false);
            messages.add(service);
            callback.addChatId(service.getChatId());
            List<String> list = new ArrayList<>();
            for (ContractorEntity contact : contractors) {
                String chatId = contact.getChatId();
                list.add(chatId);
                WebSendMessage message = App.database.messageDao().getLastMessage(chatId);
                if (message != null) {
                    //包含于历史对话中
                    MsgItem item = WebSocketMessages.toChatMsgItem(message);
                    Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                    if (unReadNum != null) {
                        item.setUnReadNum(unReadNum);
                    }
                    if (ChatMessageHub.getInstance().isChatPending(chatId)) {
                        item.setStatus(1);
                    }
                    item.setChatType("3");
                    item.setCanDelete(false);
                    messages.add(item);
                    callback.addChatId(chatId);
                } else {
                    MsgItem item = new MsgItem();
                    item.setChatId(chatId);
                    if (ChatMessageHub.getInstance().isChatPending(item.getChatId())) {
                        item.setStatus(1);
                    }
                    item.setChatType("3");
                    WebUser user = new WebUser();
                    user.setNick(contact.getNick());
                    user.setAvatar(contact.getAvatar());
                    user.setUserId(contact.getUserId());
                    item.setReceiver(user);
                    item.setShowContent(contact.getPersonalSignature());
                    item.setCanDelete(false);
                    messages.add(item);
                    callback.addChatId(chatId);
                }
            }
            callback.setInsertIndex(messages.size());
            return messages;
        }).map(messages -> {
            //查询所有历史聊天对象
            List<String> localChats = App.database.messageDao().getChatIds();
            //获取消息列表中所有会话对象
            Set<String> messageChatUser = new HashSet<>();
            for (MsgItem item : messages) {
                messageChatUser.add(item.getChatId());
            }
            //获取之前同步下来的最近联系人
            List<WebSendMessage2> recentChats = ChatMessageHub.getInstance().getRecentChats();
            Set<String> recentSet = new HashSet<>();
            for (WebSendMessage2 message2 : recentChats) {
                recentSet.add(message2.getId());
            }
            List<String> networks = new ArrayList<>();
            //最后要加载的所有会话集合
            for (String s : localChats) {
                if (s.contains("_")) {
                    if (!messageChatUser.contains(s)) {
                        try {
                            String[] id = s.split("_");
                            if (TextUtils.equals(id[0], selfId) || TextUtils.equals(id[1], selfId)) {
                                networks.add(s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (recentSet.contains(s)) {
                        networks.add(s);
                    }
                }
            }
            for (int i = 0; i < networks.size(); i++) {
                String chatId = networks.get(i);
                WebSendMessage message = App.database.messageDao().getLastMessage(chatId);
                if (TextUtils.equals(message.getChatType(), "2")
                        || TextUtils.equals(message.getChatType(), "3")) {
                    MsgItem item = WebSocketMessages.toChatMsgItem(message);
                    Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                    if (unReadNum != null) {
                        item.setUnReadNum(unReadNum);
                    }
                    if (ChatMessageHub.getInstance().isChatPending(chatId)) {
                        item.setStatus(1);
                    }
                    messages.add(item);
                    //添加chatId到adapter中
                    callback.addChatId(chatId);
                } else {
                    MsgItem item = WebSocketMessages.toMsgItem(message);
                    Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                    if (unReadNum != null) {
                        item.setUnReadNum(unReadNum);
                    }
                    messages.add(item);
                    callback.addChatId(chatId);
                }
            }
            return messages;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(chatMessages -> {

            if (this.countListener != null) {
                this.countListener.updateEmptyView(chatMessages.size());
            }
            callback.setMessages(chatMessages);
        });
    }

    @Override
    public void loadMessage(WebMsgAdapter callback, WebSendMessage message, boolean isAdd) {
        if (TextUtils.equals(message.getChatType(), "2") || TextUtils.equals(message.getChatType(), "3")) {
            MsgItem item = WebSocketMessages.toChatMsgItem(message);
            callback.receiveMessage(item, isAdd);
        } else {
            MsgItem item = WebSocketMessages.toMsgItem(message);
            callback.receiveMessage(item, isAdd);

        }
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
        int size = msgs.size();
        WebSendMessage message = msgs.get(size - 1);
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessageWithStatus(item, isRefresh, size, pos);
    }
}
