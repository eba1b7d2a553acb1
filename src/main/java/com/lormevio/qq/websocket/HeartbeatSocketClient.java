/*
 * Keeps one WebSocket connection alive and turns its JSON frames into EventBus events. A Handler
 * runs three timed jobs keyed by message what: 1 sends a heartbeat every two minutes, 2 checks how
 * long ago a frame last arrived and closes a silent link, and 0 reconnects after a close. onOpen
 * starts the heartbeat and resets retry state. The first received frame starts the check chain.
 * onClose either drops every job on code 1000 or queues a retry. The retry and timing fields are
 * static, so every instance shares them.
 */
package com.lormevio.qq.websocket;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.common.rxbus.BusMsg;
import com.lormevio.qq.bean.WebOffLineMessage;
import com.lormevio.qq.bean.WebReiveMessage;
import com.lormevio.qq.bean.WebsocketHistoryMessage;
import com.lormevio.qq.core.AppState;
import com.lormevio.qq.websocket.time.WebSocketMessages;

import org.greenrobot.eventbus.EventBus;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

public class HeartbeatSocketClient extends WebSocketClient {
    /**
     * Delay before a retry after a close with any code but 1000. The what 0 branch raises it to
     * 5000 and onOpen sets it back to 500.
     */
    public static int retryDelayMs = 500;
    /**
     * 120000 ms, used both as the heartbeat period and as the spacing between silence checks.
     */
    public static int heartbeatIntervalMs = 2 * 60 * 1000;
    public static int retryCount = 0;
    /**
     * 125000 ms. A check closes the link only when the last frame is older than this.
     */
    public static int timeoutMs = heartbeatIntervalMs + 5000;

    /**
     * Wall-clock time of the last received frame. It is -1 until the first frame, but no check is
     * queued before a frame arrives.
     */
    private long lastReceivedTime = -1;
    /**
     * While true, the next received frame starts the what 2 check chain. onOpen sets it again so
     * each connection starts one chain.
     */
    private boolean heartbeatStarted = true;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only disconnect sets activeSocket to null. Any job that still runs afterwards asks
            // WebSocketManager for a new client and connects it.
            if (activeSocket == null) {
                WebSocketManager.reconnect().connect();
                return;
            }
            if (msg.what == 1) {
                if (activeSocket == null) {
                    WebSocketManager.reconnect().connect();
                } else {
                    try {
                        // A closed socket is reconnected instead of written to. The heartbeat
                        // payload is the fixed JSON command 13.
                        if (!activeSocket.isOpen()) {
                            activeSocket.reconnect();
                        } else {
                            activeSocket.send("{\"cmd\":13}");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (activeSocket != null) activeSocket.reconnect();
                        else WebSocketManager.reconnect().connect();
                        return;
                    } finally {
                        Message subMsg = handler.obtainMessage();
                        subMsg.what = 1;
                        handler.sendMessageDelayed(subMsg, heartbeatIntervalMs);
                    }
                }
            } else if (msg.what == 0) {
                // Allows 11 tries (retryCount 0 to 10) at 500 ms, then every retry waits 5000 ms
                // until onOpen resets both values. retryCount only grows while activeSocket is set.
                if (retryCount <= 10) {
                    if (activeSocket != null) {
                        activeSocket.reconnect();
                        retryCount += 1;
                    } else {
                        WebSocketManager.reconnect().connect();
                    }
                } else {
                    retryDelayMs = 5000;
                    if (activeSocket != null) {
                        activeSocket.reconnect();
                    } else {
                        WebSocketManager.reconnect().connect();
                    }

                }
            } else if (msg.what == 2) {
                // Example: the last frame arrives at T=0 and the check fires at 120000. 0 <
                // 120000-125000 is false, so it requeues. The next check at 240000 finds 0 <
                // 115000 and closes the link. A silent link therefore closes between about 125 and
                // 245 seconds after its last frame.
                if (lastReceivedTime < System.currentTimeMillis() - timeoutMs) {
                    if (activeSocket == null) WebSocketManager.reconnect().connect();
                    else {
                        // Drops any other queued check so the chain ends here. 1006 is not 1000,
                        // so when onClose reports it the retry path runs.
                        handler.removeMessages(2);
                        activeSocket.close(1006);
                    }
                } else {
                    if (activeSocket == null) WebSocketManager.reconnect().connect();
                    else scheduleHeartbeat();
                }
            }
        }
    };
    /**
     * Refers to this client from construction until disconnect sets it to null. The handler tests
     * it before every job.
     */
    private HeartbeatSocketClient activeSocket;

    HeartbeatSocketClient(URI serverUri) {
        super(serverUri);
        activeSocket = this;
    }

    /**
     * Queues the next silence check (what 2) one interval ahead. Each check that finds recent
     * traffic requeues the next one.
     */
    private void scheduleHeartbeat() {
        Message subMsg = handler.obtainMessage();
        subMsg.what = 2;
        handler.sendMessageDelayed(subMsg, heartbeatIntervalMs);
    }

    /**
     * Drops every queued heartbeat, check and retry, so none fires later unless a new one is
     * queued.
     */
    private void clearMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * 1000 is the normal-closure code, which onClose treats as final: it clears all work
     * instead of scheduling a retry.
     */
    public void disconnect() {
        // Overwrites WebSocketManager's stored URL first. Pending jobs are cleared before the
        // close so none runs against the closing socket. The null makes a second call skip the
        // close.
        WebSocketManager.wsUrl = "";
        if (activeSocket != null) {
            clearMessages();
            activeSocket.close(1000);
            activeSocket = null;
        }
    }


    /**
     * Called for every text frame before parsing, so a frame that fails to parse still counts as
     * activity.
     */
    private void recordActivity(String msg) {
        if (heartbeatStarted) {
            heartbeatStarted = false;
            scheduleHeartbeat();
        }
        lastReceivedTime = System.currentTimeMillis();
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        log(" onOpen");
        heartbeatStarted = true;
        // Posts IntEvent(0) on open, matching the IntEvent(1) posted in onClose.
        EventBus.getDefault().post(new IntEvent(0));
        // The first heartbeat goes out one interval after opening, while the silence check waits
        // for the first frame.
        Message subMsg = handler.obtainMessage();
        subMsg.what = 1;
        handler.sendMessageDelayed(subMsg, heartbeatIntervalMs);
        // A successful open ends any retry run, so the count and the 500 ms delay start over.
        retryCount = 0;
        retryDelayMs = 500;
    }

    @Override
    public void onWebsocketPong(WebSocket handshakedata, Framedata serverFaildata) {
        super.onWebsocketPong(handshakedata, serverFaildata);
    }

    @Override
    public void send(String msg) {
        // Library send errors, such as sending on a closed connection, are printed and dropped, so
        // callers including the heartbeat never see a failure.
        try {
            super.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWebsocketPing(WebSocket handshakedata, Framedata serverFaildata) {
        super.onWebsocketPing(handshakedata, serverFaildata);
    }

    /**
     * 接收服务器数据
     */
    @Override
    public void onMessage(String msg) {
        log(msg);
        recordActivity(msg);
        try {
            JSONObject jsonObject = JSON.parseObject(msg);
            // getInteger gives an Integer that is unboxed here. A frame without command throws
            // NullPointerException, which the outer catch prints, so the frame is dropped after
            // being counted as activity.
            int command = jsonObject.getInteger("command");
            switch (command) {
                case 20:
                    WebsocketHistoryMessage websocketHistoryMessage = JSON.parseObject(msg, WebsocketHistoryMessage.class);
                    // History is posted only when data and its message list are both present.
                    // Otherwise the frame produces no event.
                    if (websocketHistoryMessage != null && websocketHistoryMessage.getData() != null && websocketHistoryMessage.getData().getMsgList() != null) {
                        EventBus.getDefault().post(websocketHistoryMessage);
                    }
                    break;
                case 11:
                    WebReiveMessage reiveMessage = JSON.parseObject(msg, WebReiveMessage.class);
                    EventBus.getDefault().post(reiveMessage);
                    break;
                case 26:
                    // Passes the raw frame text on, not a parsed object.
                    WebSocketBocarstMessage bocarstMessage = new WebSocketBocarstMessage(msg);
                    EventBus.getDefault().post(bocarstMessage);
                    break;
                case 31:
                    WebOffLineMessage webOffLineMessage = JSON.parseObject(msg, WebOffLineMessage.class);
                    EventBus.getDefault().post(webOffLineMessage);
                    break;
                case 36:
                    // Commands 36 and 40 parse only the nested data field, not the whole frame.
                    WebSocketNotifiMsg socketNotifiMsg = JSON.parseObject(jsonObject.getString("data"), WebSocketNotifiMsg.class);
                    EventBus.getDefault().post(socketNotifiMsg);
                    break;
                case 40:
                    WebFriendsStatusMsg friendsStatusMsg = JSON.parseObject(jsonObject.getString("data"), WebFriendsStatusMsg.class);
                    EventBus.getDefault().post(friendsStatusMsg);
                    break;
                case 42:
                    // Sticky, so a subscriber that registers later still receives the latest one.
                    EventBus.getDefault().postSticky(new VertifiMsg(1, true));
                    break;

                default:
                    // 其余消息按 code 分发
                    if (jsonObject.containsKey("code")) {
                        int code = jsonObject.getIntValue("code");
                        switch (code) {
                            case 10024:
                            case 10025:
                            case 10032:
                            case 10033:
                                // reiveMessage1 is declared here and also assigned in the 10008
                                // group below, because the whole switch body is one scope. Putting
                                // this case in braces would break that.
                                WebReiveMessage reiveMessage1 = JSON.parseObject(msg, WebReiveMessage.class);
                                EventBus.getDefault().post(new ReceiveMessageHolder(reiveMessage1));
                                break;
                            case 10034:
                                WebReiveMessage deleteMessage = JSON.parseObject(msg, WebReiveMessage.class);
                                EventBus.getDefault().post(new WebSocketDeleteMsg(deleteMessage));
                                break;

                            case 10007: {
                                // Code 10007 acts only with command 6: it sets the shared offline
                                // flag, requests the group list and posts the offline marker.
                                if (command == 6) {
                                    AppState.offlineFlag.set(true);
                                    WebSocketMessages.sendGroupListRequest();
                                    EventBus.getDefault().post(new WebsocketFriendsOfflineMsg());
                                }
                                break;
                            }
                            case 10008:
                            case 10009:
                            case 10010:
                            case 10029: {
                                reiveMessage1 = JSON.parseObject(msg, WebReiveMessage.class);
                                EventBus.getDefault().post(new WebsocketLogout(reiveMessage1.getMsg()));
                                // Stops heartbeat, checks and retries but does not close the
                                // socket.
                                clearMessages();
                                break;
                            }
                            case 10037: {
                                // 10037 acts only with command 33. 10041 below posts the same quit
                                // event for any command and sends refresh_group without the
                                // message text.
                                if (command == 33) {
                                    String groupId = jsonObject.getString("data");
                                    String msgstring = jsonObject.getString("msg");
                                    WebQuitGroup webQuitGroup = new WebQuitGroup(groupId);
                                    webQuitGroup.setMsg(msgstring);
                                    EventBus.getDefault().post(webQuitGroup);
                                    BusMsg busMsg = new BusMsg("refresh_group");
                                    busMsg.setMsg(msgstring);
                                    EventBus.getDefault().post(busMsg);
                                }
                                break;
                            }
                            case 10040: {
                                BusMsg busMsg = new BusMsg("refresh_group");
                                String msgstring = jsonObject.getString("msg");
                                busMsg.setMsg(msgstring);
                                EventBus.getDefault().post(busMsg);
                                break;
                            }
                            case 10041: {
                                String groupId = jsonObject.getString("data");
                                String msgstring = jsonObject.getString("msg");
                                WebQuitGroup webQuitGroup = new WebQuitGroup(groupId);
                                webQuitGroup.setMsg(msgstring);
                                EventBus.getDefault().post(webQuitGroup);
                                EventBus.getDefault().post(new BusMsg("refresh_group"));
                                break;
                            }
                        }
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开连接的时候
     */
    @Override
    public void onClose(int code, String reason, boolean becauseRemote) {
        log(code + " onClose " + reason);
        EventBus.getDefault().post(new IntEvent(1));
        // On any code other than 1000, heartbeat and checks are cancelled and one retry is queued
        // after retryDelayMs. That delay is 500 ms until the retry count passes 10, then 5000 ms.
        if (code == 1000) clearMessages();
        else {
            handler.removeMessages(1);
            handler.removeMessages(2);
            Message subMsg = handler.obtainMessage();
            subMsg.what = 0;
            handler.sendMessageDelayed(subMsg, retryDelayMs);
        }
    }

    /**
     * 出现异常
     */
    @Override
    public void onError(Exception ex) {
        // Only prints the error and queues no retry itself.
        ex.printStackTrace();
    }

    private void log(String content) {
    }

    /**
     * Replaces this client with a new one built from the stored URL and token, and connects it.
     */
    public void restart() {
        WebSocketManager.reconnect().connect();
    }

    public boolean isConnected() {
        return isOpen();
    }
}
