/*
 * Static helpers for a chat client's WebSocket layer. Some read the saved token and URL and
 * connect or restart the shared WebSocketManager. Others build request objects (history, retract,
 * command 34, group list, text, picture), serialise them to JSON with fastjson and send them
 * through that singleton. The rest turn stored WebSendMessage records into MsgItem conversation
 * entries with a short preview text. Every method whose name starts with "send" defers its work to
 * a new thread through RxJava, so the call returns before anything is sent, and the sender's
 * identity is read from the shared AppState.
 */
package com.lormevio.qq.websocket.time;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralvero.common.util.SharedPrefs;
import com.lormevio.qq.bean.MsgItem;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.bean.WebRetractMessage;
import com.lormevio.qq.bean.WebSocketHistorySendMsg;
import com.lormevio.qq.bean.WebsocketGetGroupsMsg;
import com.lormevio.qq.bean.WebsocketGroupMsgBean;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.database.ChatDatabaseManager;
import com.lormevio.qq.database.MemberInfo;
import com.lormevio.qq.database.WebGroup;
import com.lormevio.qq.database.WebSendMessage;
import com.lormevio.qq.database.WebSendMessage2;
import com.lormevio.qq.database.WebUser;
import com.lormevio.qq.websocket.CommandMessage;
import com.lormevio.qq.websocket.TimeExtras;
import com.lormevio.qq.websocket.WebSocketManager;
import com.lormevio.qq.websocket.WebsocketPictureInfo;
import com.lormevio.qq.websocket.chatsession.ChatMessageHub;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.java_websocket.enums.ReadyState;

public class WebSocketMessages {



    /**
     * 显示某个View
     *
     * @param visible 是否可见
     */
    public static void setViewVisible(View view, boolean visible) {
        // A null view is a no-op rather than a NullPointerException, so callers need not check
        // first.
        if (view == null) {
            return;
        }
        // Hiding uses GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 如果没有连接上就连接
     */
    public static void connectIfNotConnected() {
        // Credentials are read from the "user_info" preferences on every call; if either the token
        // or the URL is empty, no connection is attempted at all.
        SharedPrefs sp = new SharedPrefs("user_info");
        final String accessToken = sp.getString(App.appContext,"accessToken");
        final String wsUrl = sp.getString(App.appContext,"wsUrl");
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(wsUrl)) {
            // Only a socket that has never connected is connected; open, closing or closed
            // sockets are left alone.
            if(WebSocketManager.getInstance().getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                WebSocketManager.getInstance().connect();
            }
        }
    }

    /**
     * 如果WebSocket被关闭就重新连接
     */
    public static void reconnectIfClosed() {
        // Same preference reads as connectIfNotConnected; the difference lies in the condition
        // below, which compares the saved URL with the static WebSocketManager.wsUrl.
        SharedPrefs sp = new SharedPrefs("user_info");
        final String accessToken = sp.getString(App.appContext,"accessToken");
        final String wsUrl = sp.getString(App.appContext,"wsUrl");
        // Acts when the saved URL differs from the URL the manager currently holds, or when the
        // socket is closed; a socket of the same URL that is connecting or open is left alone.
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(wsUrl)
                && (!TextUtils.equals(WebSocketManager.wsUrl, wsUrl)
                || WebSocketManager.getInstance().getReadyState().equals(ReadyState.CLOSED))) {
            // The state is read again after the condition, so a URL mismatch on a socket that has
            // never connected leads to connect(), and on a closed or closing socket to restart().
            final ReadyState state = WebSocketManager.getInstance().getReadyState();
            // Never connected means connect, closed or closing means restart, and an open socket
            // is left as it is.
            if(state.equals(ReadyState.NOT_YET_CONNECTED)) {
                WebSocketManager.getInstance().connect();
            } else if(state.equals(ReadyState.CLOSED)
                    || state.equals(ReadyState.CLOSING) ) {
                WebSocketManager.getInstance().restart();
            }
        }
    }

    /**
     * 随机生成消息ID
     */
    public static String randomId() {
        // A random UUID such as 8-4-4-4-12 hex groups loses its four dashes, giving a 32-character
        // hex id; replaceAll takes a regex, but "-" matches itself literally.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * 请求  历史消息
     *
     * @param uid 结束时间
     */
    @SuppressLint("CheckResult")
    public static void sendHistoryRequest(final Long uid,final String cid,final long time,final int last,final String chatType) {
        // The user id is captured on the caller's thread before scheduling, so a later change to
        // AppState.userId does not affect this request.
        final String userId = ""+AppState.userId;
        // just(1) emits one dummy value and observeOn(Schedulers.newThread()) moves the subscriber
        // to a fresh thread, where building, serialising and sending happen; the returned
        // Disposable is dropped, which is what the CheckResult suppression covers.
        io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                .subscribe((Integer integer) -> {
                    final WebSocketHistorySendMsg msg = new WebSocketHistorySendMsg();
                    // Command "19" carries the uid argument as endTime, while time and last travel
                    // together in a TimeExtras object inside the message.
                    msg.setCmd("19");
                    msg.setChatId(cid);
                    msg.setEndTime(uid);
                    msg.setUserId(userId);

                    final TimeExtras extras = new TimeExtras();
                    extras.setTime(time);
                    extras.setLast(last);
                    msg.setChatType(chatType);
                    msg.setExtras(extras);
                    WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                });
    }

    /**
     * 请求  撤回消息
     */
    @SuppressLint("CheckResult")
    public static void sendRetractMessage(final String messageId, final String chatId, final long createTime, final String chatType) {
        io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                .subscribe((Integer integer) -> {
                    final WebRetractMessage msg = new WebRetractMessage();
                    // Command "15" names the message by id and also sends its chat id, creation
                    // time and chat type.
                    msg.setCmd("15");
                    msg.setChatId(chatId);
                    msg.setId(messageId);
                    msg.setCreateTime(createTime);
                    msg.setChatType(chatType);
                    WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                });
    }

    /**
     * 发送 cmd 34 命令消息
     */
    @SuppressLint("CheckResult")
    public static void sendCommandMessage(final String chatId, final String uniqueId, final String userId, final long time,final String chatType) {
        io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                .subscribe((Integer integer) -> {
                    final CommandMessage msg = new CommandMessage();
                    // The command is passed as the number 34 here, whereas the other requests in
                    // this class pass their command as a string.
                    msg.setCmd(34);
                    msg.setChatType(chatType);
                    msg.setTime(time);
                    msg.setUniqueId(uniqueId);
                    msg.setChatId(chatId);
                    msg.setUserId(userId);
                    WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                });
    }



    /**
     * 请求进群信息
     */
    @SuppressLint("CheckResult")
    public static void sendGroupListRequest() {
        io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                .subscribe((Integer integer) -> {
                    WebsocketGetGroupsMsg msg = new WebsocketGetGroupsMsg();
                    // Command "30" lists chats for the current user, each with the time of its
                    // newest local message.
                    msg.setCmd("30");
                    msg.setUserId(""+AppState.userId);
                    List<WebsocketGroupMsgBean> list = new ArrayList<>();
                    // Only recent chats whose isSent() is false are listed; each one gets a
                    // database lookup for its last stored message, run on this background thread.
                    List<WebSendMessage2> arr1 = ChatMessageHub.getInstance().getRecentChats();

                    for (WebSendMessage2 sendMessage : arr1) {
                        if(!sendMessage.isSent()){
                            String chatId = sendMessage.getId();
                            WebsocketGroupMsgBean bean = new WebsocketGroupMsgBean();
                            bean.setChatId(chatId);
                            WebSendMessage msg2 = App.database.messageDao().getLastMessage(chatId);
                            if(null!=msg2){
                                // The creation time is sent as a string; a chat with no stored
                                // message gets an empty string instead, so every listed chat still
                                // appears in the request.
                                bean.setMsgCreateTime(""+msg2.getCreateTime());
                            }else{
                                bean.setMsgCreateTime("");
                            }
                            list.add(bean);
                        }
                    }
                    // When no chat qualifies, nothing is sent and AppState.offlineFlag is cleared;
                    // when a request does go out, the flag is left as it is here.
                    if(list.size()==0){
                        AppState.offlineFlag.set(false);
                        return;
                    }
                    msg.setList(list);
                    WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                });
    }

    /**
     * 发送文本消息
     */
    @SuppressLint("CheckResult")
    public static void sendTextMessage(final String msgId, final String toId, final String content,
            final String chatType, final WebUser receiver) {
        // If userInfo is null or its id text is empty, the call returns at once and nothing is
        // queued.
        if(AppState.userInfo!=null && !TextUtils.isEmpty(""+AppState.userInfo.getUserId())) {
            io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                    .subscribe((Integer integer) -> {

                        // The sender id comes from AppState.userId, while nick and avatar come
                        // from AppState.userInfo.
                        final String userId = ""+AppState.userId;
                        final WebSendMessage msg = new WebSendMessage();
                        msg.setFrom(userId);
                        msg.setChatType(chatType);
                        // The msgId argument is stored as the chat id; this text message gets no
                        // id of its own here.
                        msg.setChatId(msgId);
                        // For chat type "1", the type toMsgItem gives group entries, no recipient
                        // id is set; every other type carries toId.
                        if(!TextUtils.equals(chatType,"1")){
                            msg.setTo(toId);
                        }

                        msg.setCmd("11");
                        // Type "0" is the text type, which fillShowContent shows as the raw
                        // content.
                        msg.setMsgType("0");
                        msg.setContent(content);
                        final WebUser user = new WebUser();
                        user.setNick(AppState.userInfo.getNick());
                        user.setAvatar(AppState.userInfo.getAvatar());
                        user.setUserId(userId);
                        msg.setUser(user);
                        msg.setReceiver(receiver);
                        WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                    });
        }
    }

    /**
     * 群聊消息转换为会话条目
     */
    public static MsgItem toMsgItem(WebSendMessage message) {
        // The chat type is fixed to "1" whatever the message's own type is, and the receiver shown
        // is the group, built by buildChatUser.
        final String chatId = message.getChatId();
        final MsgItem item = new MsgItem();
        item.setChatId(chatId);
        item.setChatType("1");
        item.setReceiver(buildChatUser(message));
        fillShowContent(item, message);
        return item;
    }

    /**
     * Builds a conversation entry for any chat type. When the current user is the message's "to",
     * the other party is the sender (getUser); otherwise it is getReceiver. Either way, a member
     * record found for that user and the current user replaces it when the record holds a user,
     * and the user stored in the message is used otherwise.
     */
    public static MsgItem toChatMsgItem(WebSendMessage message) {
        final MsgItem item = new MsgItem();
        item.setChatId(message.getChatId());
        final String userId = ""+AppState.userId;
        item.setChatType(message.getChatType());
        WebUser receiver = null;
        if (TextUtils.equals(userId, message.getTo())) {
            receiver = message.getUser();
            String chatUserId = receiver.getUserId();
            final MemberInfo member = App.database.memberDao().findMember(chatUserId, ""+AppState.userId);
            if(member!=null && member.getUser()!=null){
                receiver = member.getUser();
            }else{
                receiver = message.getUser();
            }

        } else {
            receiver = message.getReceiver();
            String chatUserId = receiver.getUserId();
            final MemberInfo member = App.database.memberDao().findMember(chatUserId, ""+AppState.userId);
            if(member!=null && member.getUser()!=null){
                receiver = member.getUser();
            }else{
                receiver = message.getReceiver();
            }
        }



        item.setReceiver(receiver);
        fillShowContent(item, message);
        return item;
    }

    /**
     * 查询群信息
     */
    private static WebUser buildChatUser(WebSendMessage msg) {
        // A group carried inside the message takes priority, and its image and name become the
        // avatar and nick without any database lookup.
        final WebUser chatUser = new WebUser();
        if (msg.getGroup() != null) {
            final WebGroup chatGroup = msg.getGroup();
            chatUser.setAvatar(chatGroup.getImg());
            chatUser.setNick(chatGroup.getName());

            return chatUser;
        }
        try {
            // Otherwise the stored group info is looked up by chat id and current user; with no
            // record or no group, the returned WebUser keeps no avatar or nick.
            WebSendMessage2 chatTable = ChatDatabaseManager.getWebGroupInfo(msg.getChatId(), ""+AppState.userId);
            if(chatTable!=null){
                SkChatGroupModel group = chatTable.getChatGroup();
                if(group!=null){
                    chatUser.setAvatar(group.getImg());
                    chatUser.setNick(group.getChatgName());
                }
            }
        } catch (Exception e) {
            // Exceptions from the lookup are printed and swallowed, so this method returns a
            // non-null WebUser on every path.
            e.printStackTrace();
        }
        return chatUser;
    }

    /**
     * 转换消息
     */
    public static void fillShowContent(MsgItem item, WebSendMessage msg) {
        String showContent = "";
        // A switch on a String throws NullPointerException when msgType is null. For example, "1"
        // gives "[图片]", and an unlisted type such as "5" falls to "[消息]"; case order has no
        // effect, so "11" after "12" is harmless.
        switch (msg.getMsgType()) {
            case "0":
                showContent = msg.getContent();
                break;
            case "1":
                showContent = "[图片]";
                break;
            case "6":
                showContent = "[红包消息]";
                break;
            case "7":
                showContent = "[牛牛中奖消息]";
                break;
            case "8":
                showContent = "[禁枪报奖消息]";
                break;
            case "9":
                showContent = "[投注消息]";
                break;
            case "10":
                showContent = "[抢庄消息]";
                break;
            case "12":
                showContent = "[抢庄报奖消息]";
                break;
            case "11":
                showContent = "[提示消息]";
                break;
            default:
                showContent = "[消息]";
                break;
        }
        item.setShowContent(showContent);
    }

    public static WebSendMessage buildPictureMessage(final String chatId, final String toId, final String pictureUrl,String msgId,
                                                     final int width, int height,final String chatType,final String uuid,final WebUser receiver) {

        // Returns null when there is no logged-in user, so callers must check the result before
        // using it.
        if(AppState.userInfo ==null || TextUtils.isEmpty(""+AppState.userInfo.getUserId())){
            return null;
        }

        final WebSendMessage msg = new WebSendMessage();
        // The sender id here comes from userInfo, whereas sendPictureMessage uses
        // AppState.userId.
        final String userId = ""+AppState.userInfo.getUserId();
        msg.setFrom(""+userId);
        msg.setChatType(chatType);
        msg.setChatId(chatId);
        if(!TextUtils.equals(chatType,"1")){
            msg.setTo(toId);
        }
        msg.setCmd("11");
        msg.setMsgType("1");
        // Unlike sendPictureMessage, this builds the message without sending it; it also sets
        // loadstatus to 1 and a creation time taken from the device clock.
        msg.setId(uuid);
        msg.setLoadstatus(1);
        msg.setCreateTime(System.currentTimeMillis());
        final WebsocketPictureInfo pictureInfo = new WebsocketPictureInfo();
        pictureInfo.setUrl(pictureUrl);
        pictureInfo.setWidth(width);
        pictureInfo.setHeight(height);
        // The content is itself a JSON string built from the picture's url, width and height, so
        // once the outer message is serialised it appears as an escaped string inside it.
        msg.setContent(JSON.toJSONString(pictureInfo));


        final WebUser user = new WebUser();
        user.setNick(AppState.userInfo.getNick());
        user.setAvatar(AppState.userInfo.getAvatar());
        user.setUserId(""+userId);
        msg.setUser(user);
        msg.setReceiver(receiver);
        return msg;
    }

    /**
     * 发送图片消息
     *
     * @param chatId   聊天室ID
     * @param pictureUrl 图片地址
     * @param width  宽度
     * @param height 高度
     */
    @SuppressLint("CheckResult")
    public static void sendPictureMessage(final String chatId, final String toId, final String pictureUrl,
                                          final int width, int height,final String uuid,final String chatType,final WebUser receiver) {
        // This guard runs before the callback. The callback reads userInfo again when it fills
        // the user, at the time it actually runs.
        if(AppState.userInfo ==null || TextUtils.isEmpty(""+AppState.userInfo.getUserId())){
            return;
        }
        // The background message sets neither loadstatus nor createTime, unlike
        // buildPictureMessage.
        io.reactivex.Observable.just(1).observeOn(Schedulers.newThread())
                .subscribe((Integer integer) -> {

                    final WebSendMessage msg = new WebSendMessage();
                    final String userId = ""+AppState.userId;
                    msg.setFrom(""+userId);
                    msg.setChatType(chatType);
                    msg.setChatId(chatId);
                    if(!TextUtils.equals(chatType,"1")){
                        msg.setTo(toId);
                    }
                    msg.setCmd("11");
                    msg.setMsgType("1");
                    msg.setId(uuid);
                    final WebsocketPictureInfo pictureInfo = new WebsocketPictureInfo();
                    pictureInfo.setUrl(pictureUrl);
                    pictureInfo.setWidth(width);
                    pictureInfo.setHeight(height);
                    msg.setContent(JSON.toJSONString(pictureInfo));


                    final WebUser user = new WebUser();
                    user.setNick(AppState.userInfo.getNick());
                    user.setAvatar(AppState.userInfo.getAvatar());
                    user.setUserId(""+userId);
                    msg.setUser(user);
                    msg.setReceiver(receiver);
                    // The outer message is serialised only after the picture JSON has been put
                    // into content, so the receiver gets nested JSON text in that field.
                    WebSocketManager.getInstance().send(JSON.toJSONString(msg));
                });
    }

}
