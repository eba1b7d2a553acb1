/*
 * Receives websocket traffic as EventBus events and also tracks activity lifecycle. Online,
 * offline, history and friend-offline messages are written through messageDao, mirrored into
 * ChatMessageHub sessions and re-posted as UI events. Broadcasts trigger config or list refreshes,
 * and logout events clear credentials and return to login. AppState.offlineFlag and
 * pendingMessages, guarded by PENDING_LOCK, hold back type1 online messages while an offline sync
 * runs; the offline handler clears the flag and flushes them. Counting started activities lets it
 * wipe notifications and the badge when the app returns to the foreground.
 */
package com.lormevio.qq.websocket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralvero.common.bean.ContractorEntity;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.common.core.AppActivityStack;
import com.ralvero.common.rxbus.BusMsg;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.BocastMessage;
import com.lormevio.qq.bean.ClearDataEvent;
import com.lormevio.qq.bean.ContactInfo;
import com.lormevio.qq.bean.FirendsOfflineInfo;
import com.lormevio.qq.bean.WebOffLineDataItem;
import com.lormevio.qq.bean.WebOffLineMessage;
import com.lormevio.qq.bean.WebReiveMessage;
import com.lormevio.qq.bean.WebsocketHistoryMessage;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.activity.AppMainActivity;
import com.lormevio.qq.ui.activity.common.LoginActivity;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;
import com.lormevio.qq.websocket.time.NotificationHelper;
import com.lormevio.qq.websocket.time.WebSocketMessages;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebSocketMessageHandler implements Application.ActivityLifecycleCallbacks {

    private int startedActivityCount = 0;//通过计算 activity开启和关闭出现的差异 判断应用处于前后台

    private NotificationManager notificationManager;

    /**
     * Makes the flag check plus queueing in onWebSocketMsg atomic with the flag reset plus flush
     * in onWebOffLineMsg. Without it, a message could be queued just after the flush and stay in
     * memory unstored.
     */
    private static final Object PENDING_LOCK = new Object();

    /**
     * Each instance registers itself, so creating a second one would deliver every event twice.
     */
    public WebSocketMessageHandler() {
        EventBus.getDefault().register(this);
        //初始化未读的消息数据
        ChatDatabaseManager.persistUnreadCounts();
        notificationManager = (NotificationManager) App.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    //退出操作
    private void logout(String hint) {
        // Clears credentials in "user_info" but keeps other keys such as wsUrl, then wipes
        // "user_setting" entirely. The same SharedPrefs object is reused by switching its file
        // name.
        ChatDatabaseManager.syncUnreadCounts();
        SharedPrefs sharedPrefs = new SharedPrefs("user_info");
        sharedPrefs.put(App.appContext, "userId", -1);
        sharedPrefs.put(App.appContext, "password", "");
        sharedPrefs.put(App.appContext, "authorization", "");
        sharedPrefs.put(App.appContext, "imToken", "");
        sharedPrefs.put(App.appContext, "accessToken", "");
        sharedPrefs.put(App.appContext, "managerFlag", "");
        sharedPrefs.put(App.appContext, "groupowenFlag", "");
        sharedPrefs.put(App.appContext, "innerFlag", "");
        sharedPrefs.put(App.appContext, "public_key", "");
        AppState.userInfo = null;
        sharedPrefs.setFileName("user_setting");
        sharedPrefs.clear(App.appContext);
        WebSocketManager.getInstance().disconnect();
        // Login is started from the current top activity before the main activity is finished, so
        // a visible screen remains during the switch.
        AppActivityStack.getInstance().currentActivity().startActivity(new Intent(AppActivityStack.getInstance().currentActivity(), LoginActivity.class));
        AppActivityStack.getInstance().finishActivity(AppMainActivity.class);
        ToastUtils.showToast(hint);
    }

    //删除指定消息
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void OnDeleteMsg(WebSocketDeleteMsg socketDeleteMsg) {
        // Each level is null-checked, and an empty id is ignored, so malformed delete events do
        // nothing.
        if (socketDeleteMsg != null && socketDeleteMsg.getReiveMessage() != null && socketDeleteMsg.getReiveMessage().getData() != null) {
            if (!TextUtils.isEmpty(socketDeleteMsg.getReiveMessage().getData().getId())) {
                App.database.messageDao().deleteById(socketDeleteMsg.getReiveMessage().getData().getId());
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of 0 means no activity was visible. Android starts the next activity before
        // stopping the previous one, so in-app navigation never drops the count to 0. Only a real
        // return to the foreground clears notifications and resets the badge.
        if (startedActivityCount == 0) {
            notificationManager.cancelAll();
            AppState.badgeCount = 0;
            ShortcutBadger.applyCount(App.appContext, AppState.badgeCount);
        }
        startedActivityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Broadcast objectName values matched exactly in onBocarstMsg; any other name is ignored.
     */
    public static String CONFIG_REFRESH_KEY = "refreshConfig";
    public static String GROUP_REFRESH_KEY = "refreshGroup";
    public static String NEWS_REFRESH_KEY = "refreshNews";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBocarstMsg(WebSocketBocarstMessage webSocketNotifiMsg) {
        if (webSocketNotifiMsg == null) {
            return;
        }
        try {
            // The broadcast payload is a JSON string parsed with fastjson. Parse errors land in
            // the catch block below and are only printed.
            BocastMessage bocastMessage = JSON.parseObject(webSocketNotifiMsg.getDataMessg(), BocastMessage.class);
            if (bocastMessage == null || bocastMessage.getData() == null) {
                return;
            }
            if (TextUtils.equals(bocastMessage.getData().getObjectName(), CONFIG_REFRESH_KEY)) {
                //刷新配置文件
                ApiClient.getInstance().checkUpdate(App.appContext, false, null);
            } else if (TextUtils.equals(bocastMessage.getData().getObjectName(), GROUP_REFRESH_KEY)) {
                //刷新商圈
                EventBus.getDefault().post(new BusMsg("refresh_group"));
            } else if (TextUtils.equals(bocastMessage.getData().getObjectName(), NEWS_REFRESH_KEY)) {
                //刷新公告
                EventBus.getDefault().post(new BusMsg("refresh_notice"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationMsg(WebSocketNotifiMsg webSocketNotifiMsg) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMsg(WebsocketLogout busMsg) {

        // Logs out using the hint text carried by the event.
        logout(busMsg.getHint());
    }

    //在线消息
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWebSocketMsg(WebReiveMessage webReiveMessage) {
        // Every message goes to the hub first. Chat type "1" is stored only when its extType
        // matches AppState.type1. All other chat types are always stored, recorded and notified.
        ChatMessageHub.getInstance().handleMessage(webReiveMessage.getData(),1);
        if (TextUtils.equals(webReiveMessage.getData().getChatType(), "1")) {
            if (TextUtils.equals(webReiveMessage.getData().getExtType(), AppState.type1)) {
                // While an offline sync is running (offlineFlag true), the message is queued
                // instead of inserted. onWebOffLineMsg later writes it after the offline batch, so
                // it is stored after older history.
                synchronized (PENDING_LOCK) {
                    if (!AppState.offlineFlag.get()) {
                        App.database.messageDao().insert(webReiveMessage.getData());
                    } else {
                        //如果目前获取离线消息执行 则将获取的消息保存再内存中
                        AppState.pendingMessages.add(webReiveMessage.getData());
                    }
                }
            }

        } else {
            App.database.messageDao().insert(webReiveMessage.getData());
            WebSendMessage webSendMessage = webReiveMessage.getData();
            // Stored non-type-1 messages are echoed back through WebSocketMessages with their id,
            // sender, receiver, time and chat type.
            WebSocketMessages.sendCommandMessage(webSendMessage.getId(),
                    webSendMessage.getFrom(),
                    webSendMessage.getTo(),
                    webSendMessage.getCreateTime(),
                    webSendMessage.getChatType()
            );

            // The closeMsgNotification setting suppresses only the system notification; storage
            // and the command message still happen.
            if (!AppState.closeMsgNotification) {
                NotificationHelper.showNotification(webSendMessage);
            }
        }
    }


    //在线消息 各个客户端好友状态改变消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void statusMsg(WebFriendsStatusMsg socketStatusMsg) {
        ChatMessageHub.getInstance().onFriendStatusChanged(socketStatusMsg.getStatus(), socketStatusMsg.getFriend());
    }

    //清除数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearDataEvent(ClearDataEvent logoutMessage) {
        logout("您当前网络环境异常,请重新登录,如多次出现，请向客服反馈 !");
    }

    //离线消息 最后一条聊天记录
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWebOffLineMsg(WebOffLineMessage offLineMessage) {
        // Even an empty offline payload must clear the flag and flush queued messages. Otherwise
        // the queued online messages would stay in memory and every later type1 message would keep
        // being queued.
        if (offLineMessage == null || offLineMessage.getData() == null || offLineMessage.getData().size() == 0) {
            synchronized (PENDING_LOCK) {
                AppState.offlineFlag.set(false);
                App.database.messageDao().insertAll(AppState.pendingMessages);
                AppState.pendingMessages.clear();
            }
            return;
        }
        // Chat ids come from msg split on '#'. For "a#b", sessions a and b are cleared and set to
        // status -1, and their entries in data are skipped. Failures here are caught so the data
        // loop still runs.
        Set<String> strings = new HashSet<>();
        try {
            String[] strings1 = offLineMessage.getMsg().split("#");
            for (int i = 0; i < strings1.length; i++) {
                ChatMessageHub.getInstance().clearSession(strings1[i]);
                //通知用户状态改变
                ChatMessageHub.getInstance().setFriendStatus(-1, strings1[i]);
                strings.add(strings1[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<WebOffLineDataItem> list = offLineMessage.getData();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                WebOffLineDataItem webSendMessage = list.get(i);
                List<WebSendMessage> messages = webSendMessage.getMsgList();

                String chatID = webSendMessage.getChatId();

                if (strings.size() != 0 && strings.contains(chatID)) {
                    continue;
                }

                if (messages != null && messages.size() > 0) {
                    String id = webSendMessage.getChatId();
                    // The first message decides extType and chatType for the whole chat.
                    WebSendMessage oneMessage = messages.get(0);
                    String extType = oneMessage.getExtType();
                    String chatType = oneMessage.getChatType();

                    if (TextUtils.equals(extType, AppState.type1)) {
                        // Only type1 chats are stored. With a count over 100 (for example 150),
                        // the chat's stored rows are deleted before the new list is inserted; a
                        // count of exactly 100 keeps them.
                        if (webSendMessage.getCount() > 100) {
                            App.database.messageDao().deleteByChatId(id);
                        }
                        App.database.messageDao().insertAll(messages);
                    }
                    // The hub and UI are updated for every extType, not just for stored ones.
                    ChatMessageHub.getInstance().updateSession(messages, extType, id, chatType);
                    EventBus.getDefault().post(new OfflineMessageEvent(messages, id, webSendMessage.getCount()));
                }
            }
        }
        // Ends the offline sync the same way as the empty case, so queued online messages land
        // after this batch.
        synchronized (PENDING_LOCK) {
            AppState.offlineFlag.set(false);
            App.database.messageDao().insertAll(AppState.pendingMessages);
            AppState.pendingMessages.clear();
        }

    }


    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onWebHistroyMsg(WebsocketHistoryMessage historyMessage) {

        // Assumes getData() is present. Only the first message's extType is checked against the
        // three types.
        List<WebSendMessage> webSendMessage = historyMessage.getData().getMsgList();
        if (webSendMessage != null && webSendMessage.size() > 0) {
            String id = historyMessage.getData().getChatId();
            String extType = webSendMessage.get(0).getExtType();
            if ((TextUtils.equals(extType, AppState.type1) ||
                    TextUtils.equals(extType, AppState.type2) ||
                    TextUtils.equals(extType, AppState.type3)) && ChatMessageHub.getInstance().isSessionActive(id)) {
                // Rows are written only when that chat's session is active in the hub.
                App.database.messageDao().insertAll(webSendMessage);
            }
        }
        // Posted even when the list is empty or nothing was stored, so listeners always get a
        // reply.
        EventBus.getDefault().post(new HistoryMessageEvent(historyMessage));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendsOffLineMsg(final WebsocketFriendsOfflineMsg websocketFriendsOfflineMsg) {
        // The event's contents are not read; it only triggers two independent requests, and each
        // one ignores failure.
        ApiClient.getInstance().getFriendOfflineMsg(App.appContext, new SimpleCallBack<List<FirendsOfflineInfo>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(List<FirendsOfflineInfo> data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                // Wrapping the single list in a one-element array moves the loop onto the
                // computation scheduler, off the main thread where the callback arrives.
                io.reactivex.Observable.fromArray(new List[]{data}).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe((io.reactivex.functions.Consumer<List>) list -> {
                    Iterator<FirendsOfflineInfo> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        FirendsOfflineInfo temp = iterator.next();
                        String id = temp.getChatId();
                        List<WebSendMessage> messages = temp.getMsgList();
                        if (messages == null || messages.isEmpty()) {
                            continue;
                        }
                        WebSendMessage oneMessage = messages.get(0);
                        String extType = oneMessage.getExtType();
                        String chatType = oneMessage.getChatType();
                        int status = temp.getOnline();
                        //将消息存入数据库
                        App.database.messageDao().insertAll(messages);
                        ChatMessageHub.getInstance().updateSessionWithStatus(messages, extType, id, chatType, status);
                        EventBus.getDefault().post(new MessageBatch(temp.getChatId(), messages));
                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        });

        //获取联系人
        ApiClient.getInstance().getAllContact(App.appContext, false, new SimpleCallBack<ContactInfo>() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(ContactInfo data) {
                if (data == null) {
                    return;
                }
                // Returns early only when all three contact lists are empty.
                if (data.getSubordinate().size() == 0 && data.getServiceMembers().size() == 0) {
                    if (data.getSuperior().size() == 0) {
                        return;
                    }
                }
                io.reactivex.Observable.fromArray(new ContactInfo[]{data}).observeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe((io.reactivex.functions.Consumer<ContactInfo>) contactInfo -> {
                    List<ContractorEntity> superuser = contactInfo.getSuperior();
                    List<ContractorEntity> branches = contactInfo.getSubordinate();
                    List<ContractorEntity> service_member = contactInfo.getServiceMembers();
                    for (ContractorEntity userEntity : superuser) {
                        if (userEntity.getStatus() == 1) {
                            ChatMessageHub.getInstance().markOnline(userEntity.getChatId());
                        }
                    }
                    for (ContractorEntity userEntity : branches) {
                        if (userEntity.getStatus() == 1) {
                            ChatMessageHub.getInstance().markOnline(userEntity.getChatId());
                        }
                    }
                    // The service member list is handed to the hub before its online members are
                    // marked, matching how superiors and subordinates are handled: status 1 marks
                    // a chat online.
                    ChatMessageHub.getInstance().setServiceMembers(service_member);
                    for (ContractorEntity userEntity : service_member) {
                        if (userEntity.getStatus() == 1) {
                            ChatMessageHub.getInstance().markOnline(userEntity.getChatId());
                        }
                    }
                });
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }
}
