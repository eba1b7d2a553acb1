package com.lormevio.qq.jobs.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

/**
 * The other user of a chat: logs in to the server stand-in over HTTP and talks on its websocket
 * with a plain Java-WebSocket client, as a second phone would.
 */
final class Peer extends WebSocketClient {
    final List<JSONObject> frames = new CopyOnWriteArrayList<>();
    private final String token;

    private Peer(String token) throws Exception {
        super(URI.create("wss://127.0.0.1:18443?token=" + token + "&deviceType=2"));
        this.token = token;
        SSLContext tls = SSLContext.getInstance("TLS"); // a fresh one, as the app's: no session to resume
        tls.init(null, null, null);
        setSocket(tls.getSocketFactory().createSocket());
    }

    /** Logs the seed user with this phone number in (password 123456) and connects. */
    static Peer login(String phone) throws Exception {
        JSONObject login = post("/api/auth/login", null, "{\"username\":\"" + phone + "\",\"password\":\"123456\"}");
        Peer peer = new Peer(login.getString("access_token"));
        if (!peer.connectBlocking(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("the peer could not connect");
        }
        return peer;
    }

    /** An HTTP request of this user to the stand-in, as the other phone's app makes it. */
    JSONObject call(String path, String body) throws Exception {
        return post(path, token, body);
    }

    private static JSONObject post(String path, String token, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            http.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    /** Sends a text (cmd "11", msgType "0") into a chat; to is the friend for chat types 2 and 3. */
    void say(String chatId, String chatType, String to, String text) {
        send(chatId, chatType, to, "0", text);
    }

    /** Sends a message of a type: "0" text, "1" picture ({"url","width","height"}). */
    void send(String chatId, String chatType, String to, String msgType, String text) {
        JSONObject m = new JSONObject();
        m.put("cmd", "11");
        m.put("msgType", msgType);
        m.put("chatType", chatType);
        m.put("chatId", chatId);
        m.put("to", to);
        m.put("content", text);
        send(m.toJSONString());
    }

    /** The frames come so far with this command whose text contains what. */
    List<JSONObject> got(int command, String what) {
        List<JSONObject> got = new ArrayList<>();
        for (JSONObject f : frames) {
            if (f.getIntValue("command") == command && f.toJSONString().contains(what)) {
                got.add(f);
            }
        }
        return got;
    }

    /** The first frame with this command whose text contains what, waited for up to 10 s. */
    JSONObject await(int command, String what) throws InterruptedException {
        for (int i = 0; i < 200 && got(command, what).isEmpty(); i++) {
            Thread.sleep(50);
        }
        if (got(command, what).isEmpty()) {
            throw new AssertionError("no frame " + command + " with " + what + " in " + frames);
        }
        return got(command, what).get(0);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        frames.add(JSON.parseObject(message));
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
