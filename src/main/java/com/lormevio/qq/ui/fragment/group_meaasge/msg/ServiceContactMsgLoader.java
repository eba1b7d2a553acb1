package com.lormevio.qq.ui.fragment.group_meaasge.msg;

import android.annotation.SuppressLint;

import com.ralvero.common.bean.ContractorEntity;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.core.App;
import com.lormevio.qq.database.WebSendMessage;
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
import java.util.List;

public class ServiceContactMsgLoader implements MsgLoader{

    private MessageViewCallback countListener;

    ServiceContactMsgLoader(String selfId , MessageViewCallback listener) {
        this.countListener = listener;
    }
    @SuppressLint("CheckResult")
    @Override
    public void load(WebMsgAdapter callback) {
        List<ContractorEntity> contacts = ChatMessageHub.getInstance().getContractors();
        if (contacts == null || contacts.size() == 0) {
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
                }
            });

        } else {
            int size = contacts.size();
            ContractorEntity entity = contacts.get(size - 1);       //最后一个联系人类型为11时删掉
            if (entity.getmType() == 11) {
                contacts.remove(size - 1);
            }
            buildItems(contacts, callback);
        }
    }

    @SuppressLint("CheckResult")
    private void buildItems(List<ContractorEntity> contractors, WebMsgAdapter callback) {
        Observable.just((Integer) 1).subscribeOn(Schedulers.computation()).map(ignored -> {
            //这里需要把所有的客服号都求出来
            ArrayList<MsgItem> messages = new ArrayList<>();
            List<String> list = new ArrayList<>();
            for (ContractorEntity contact : contractors) {
                String chatId = contact.getChatId();
                list.add(chatId);
                //往数据库中拿数据
                WebSendMessage message = App.database.messageDao().getLastMessage(chatId);
                //数据库中有数据的情况下
                if (message != null) {
                    MsgItem item = WebSocketMessages.toChatMsgItem(message);
                    Integer unReadNum = ChatMessageHub.getInstance().getUnreadCounts().get(chatId);
                    if (unReadNum != null) {
                        item.setUnReadNum(unReadNum);
                    }
                    if (ChatMessageHub.getInstance().isChatPending(chatId)) {
                        item.setStatus(1);
                    }
                    item.setChatType("3");
                    messages.add(item);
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
                    messages.add(item);
                }
            }
            callback.setChatIds(list);
            return messages;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(chatMessages -> {
            MsgItem service = new MsgItem();
            service.setChatId("-1000");
            service.setShowContent(App.appContext.getString(R.string.service));
            chatMessages.add(service);
            //这里，更新数量的时候把服务号的数量也算进去了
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
        //取出最后一个进行适配
        WebSendMessage message = messages.get(size - 1);
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessageWithCount(item, isRefresh, size);
    }

    /**
     * @param pos       item position,刷新对应位置数据
     */
    @Override
    public void loadMessagesAt(WebMsgAdapter callback, List<WebSendMessage> msgs, boolean isRefresh, String chatId, int pos) {
        int size = msgs.size();
        //取出最后一个进行适配
        WebSendMessage message = msgs.get(size - 1);
        MsgItem item = WebSocketMessages.toChatMsgItem(message);
        callback.receiveMessageWithStatus(item, isRefresh, size, pos);
    }
}
