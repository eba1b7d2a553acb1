package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import stubserver.State.Group;
import stubserver.State.User;

/**
 * The stand-in server's chat websocket (served over TLS by StubServer). A client connects with
 * ?token=<access token>&deviceType=2 and gets the ready frame (code 10007, command 6); it may
 * then send chat messages (cmd "11"), retract one (15), ask for history (19 -> 20) and for what it
 * missed (30 -> 31), and the heartbeat {"cmd":13}. Frames to the client always carry "command".
 */
class ChatSocket extends WebSocketServer {

    final State state;
    final CountDownLatch started = new CountDownLatch(1);
    volatile Exception startFailure;
    private final Map<Integer, Set<WebSocket>> online = new ConcurrentHashMap<>();

    ChatSocket(State state, InetSocketAddress address) {
        super(address);
        this.state = state;
        setReuseAddr(true);
    }

    boolean isOnline(int userId) {
        Set<WebSocket> connections = online.get(userId);
        return connections != null && !connections.isEmpty();
    }

    boolean send(int userId, String text) {
        boolean sent = false;
        Set<WebSocket> connections = online.get(userId);
        if (connections != null) {
            for (WebSocket conn : connections) {
                if (conn.isOpen()) {
                    conn.send(text);
                    sent = true;
                }
            }
        }
        return sent;
    }

    void sendAll(String text) {
        for (Set<WebSocket> connections : online.values()) {
            for (WebSocket conn : connections) {
                if (conn.isOpen()) {
                    conn.send(text);
                }
            }
        }
    }

    /** Ends the user's live sessions, whose tokens are gone: the client logs out with msg. */
    void logout(int userId, String msg) {
        for (WebSocket conn : online.getOrDefault(userId, Collections.<WebSocket>emptySet())) {
            conn.send(frame(6, 10008, msg).toJSONString());
        }
    }

    static JSONObject frame(int command, int code, String msg) {
        JSONObject frame = new JSONObject(true);
        frame.put("command", command);
        frame.put("code", code);
        frame.put("msg", msg);
        return frame;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String token = null;
        String descriptor = handshake.getResourceDescriptor();
        int query = descriptor.indexOf('?');
        for (String pair : query < 0 ? new String[0] : descriptor.substring(query + 1).split("&")) {
            if (pair.startsWith("token=")) {
                try {
                    token = URLDecoder.decode(pair.substring(6), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        synchronized (state) {
            User u = state.userByToken(token);
            if (u == null) {
                conn.send(frame(6, 10008, "登录已失效，请重新登录").toJSONString());
                conn.close(1000);
                return;
            }
            conn.setAttachment(u.userId);
            Set<WebSocket> connections = online.get(u.userId);
            if (connections == null) {
                connections = Collections.newSetFromMap(new ConcurrentHashMap<WebSocket, Boolean>());
                online.put(u.userId, connections);
            }
            connections.add(conn);
            System.out.println("[stubserver] wss: user " + u.userId + " connected");
            conn.send(frame(6, 10007, "连接成功").toJSONString());
            if (connections.size() == 1) {
                state.friendStatus(u, 1);
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Integer userId = conn.getAttachment();
        if (userId == null) {
            return;
        }
        synchronized (state) {
            Set<WebSocket> connections = online.get(userId);
            connections.remove(conn);
            if (connections.isEmpty() && state.users.containsKey(userId)) {
                state.friendStatus(state.users.get(userId), 0);
            }
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        Integer userId = conn.getAttachment();
        if (userId == null) {
            return;
        }
        synchronized (state) {
            User u = state.users.get(userId);
            JSONObject msg;
            try {
                msg = JSON.parseObject(text);
            } catch (RuntimeException e) {
                return;
            }
            switch (String.valueOf(msg.get("cmd"))) {
                case "13":
                    conn.send(frame(13, 0, "pong").toJSONString());
                    break;
                case "11":
                    chat(conn, u, msg);
                    break;
                case "15":
                    retract(conn, u, msg);
                    break;
                case "19":
                    history(conn, u, msg);
                    break;
                case "30":
                    offline(conn, u, msg);
                    break;
                default:
                    // cmd 34 and anything else: nothing to answer
            }
        }
    }

    /** A refused frame comes back as a hint (code 10024 / 10025) naming the message. */
    static void refuse(WebSocket conn, int code, String text, JSONObject msg) {
        JSONObject frame = frame(0, code, text);
        frame.put("chatId", msg.getString("chatId"));
        frame.put("data", msg);
        conn.send(frame.toJSONString());
    }

    void chat(WebSocket conn, User u, JSONObject msg) {
        String chatId = msg.getString("chatId");
        String chatType = msg.getString("chatType");
        if (State.empty(chatId) || State.empty(msg.getString("content"))
                || !("1".equals(chatType) || "2".equals(chatType) || "3".equals(chatType))) {
            refuse(conn, 10024, "消息格式不正确", msg);
            return;
        }
        if (!state.chatMembers(chatId, chatType).contains(u.userId)) {
            refuse(conn, 10024, "您不是该聊天的成员", msg);
            return;
        }
        if ("1".equals(chatType)) {
            Group g = state.groups.get(chatId);
            boolean master = g.ownerId == u.userId || u.managerFlag;
            if (g.shutupFlag && !master) {
                refuse(conn, 10024, "本群已开启全员禁言", msg);
                return;
            }
            if ("1".equals(msg.getString("msgType")) && g.shutPicFlag && !master) {
                refuse(conn, 10025, "本群禁止发送图片", msg);
                return;
            }
        }
        msg.put("from", String.valueOf(u.userId));
        msg.put("user", state.webUser(u));
        if (State.empty(msg.getString("msgType"))) {
            msg.put("msgType", "0");
        }
        state.deliver(msg);
    }

    void retract(WebSocket conn, User u, JSONObject msg) {
        String chatId = msg.getString("chatId");
        JSONObject stored = chatId == null ? null : state.findMessage(chatId, msg.getString("id"));
        if (stored == null || !String.valueOf(u.userId).equals(stored.getString("from"))) {
            refuse(conn, 10032, "消息不存在", msg);
            return;
        }
        if (System.currentTimeMillis() - stored.getLongValue("createTime") > 120000L) {
            refuse(conn, 10033, "超过2分钟的消息不能撤回", msg);
            return;
        }
        state.messages.get(chatId).remove(stored);
        JSONObject frame = frame(15, 10034, u.nick + "撤回了一条消息");
        frame.put("chatId", chatId);
        frame.put("data", stored);
        state.pushTo(state.chatMembers(chatId, stored.getString("chatType")), frame);
    }

    /** cmd 19: the (up to 20) messages before endTime, oldest first; endTime -1 = the newest. */
    void history(WebSocket conn, User u, JSONObject msg) {
        String chatId = msg.getString("chatId");
        List<JSONObject> page = new ArrayList<>();
        if (chatId != null && state.chatMembers(chatId, msg.getString("chatType")).contains(u.userId)) {
            long endTime = msg.getLongValue("endTime");
            List<JSONObject> chat = state.messages.containsKey(chatId) ? state.messages.get(chatId)
                    : new ArrayList<JSONObject>();
            for (JSONObject m : chat) {
                if (endTime <= 0 || m.getLongValue("createTime") < endTime) {
                    page.add(m);
                }
            }
            page = new ArrayList<>(page.subList(Math.max(0, page.size() - 20), page.size()));
        }
        JSONObject data = new JSONObject(true);
        data.put("chatId", chatId);
        data.put("msgList", page);
        data.put("extras", msg.get("extras"));
        JSONObject frame = frame(20, 0, "");
        frame.put("data", data);
        conn.send(frame.toJSONString());
    }

    /**
     * cmd 30: per chat the messages after msgCreateTime (at most the newest 100, count = all of
     * them); chats the user is no longer in are listed in msg ("a#b") so the client clears them.
     */
    void offline(WebSocket conn, User u, JSONObject msg) {
        Set<String> gone = new HashSet<>();
        JSONArray data = new JSONArray();
        JSONArray list = msg.getJSONArray("list");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject chat = list.getJSONObject(i);
            String chatId = chat.getString("chatId");
            String chatType = chatId != null && chatId.contains("_") ? "2" : "1";
            if (chatId == null || !state.chatMembers(chatId, chatType).contains(u.userId)) {
                gone.add(chatId);
                continue;
            }
            String since = chat.getString("msgCreateTime");
            long after = State.empty(since) ? 0 : Long.parseLong(since.trim());
            List<JSONObject> newer = new ArrayList<>();
            for (JSONObject m : state.messages.containsKey(chatId) ? state.messages.get(chatId)
                    : new ArrayList<JSONObject>()) {
                if (m.getLongValue("createTime") > after) {
                    newer.add(m);
                }
            }
            if (!newer.isEmpty()) {
                JSONObject item = new JSONObject(true);
                item.put("chatId", chatId);
                item.put("count", newer.size());
                JSONObject extras = new JSONObject(true);
                extras.put("time", System.currentTimeMillis());
                extras.put("last", -1);
                item.put("extras", extras);
                item.put("msgList", newer.subList(Math.max(0, newer.size() - 100), newer.size()));
                data.add(item);
            }
        }
        gone.remove(null);
        JSONObject frame = frame(31, 0, gone.isEmpty() ? null : String.join("#", gone));
        frame.put("data", data);
        conn.send(frame.toJSONString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startFailure = ex;
            started.countDown();
        } else {
            System.out.println("[stubserver] wss error: " + ex);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
