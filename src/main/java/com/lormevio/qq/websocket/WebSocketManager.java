/*
 * Owns the one shared websocket client, built from the access token and wsUrl stored in the
 * "user_info" preferences. getInstance creates it lazily with double-checked locking on the class.
 * reconnect always replaces it under the same lock. Both paths build the URL as
 * wsUrl?token=…&deviceType=2, set the connection-lost timeout and attach a TLS socket before
 * handing the client out.
 */
package com.lormevio.qq.websocket;

import com.ralvero.common.util.SharedPrefs;
import com.lormevio.qq.core.App;

import java.io.IOException;
import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public class WebSocketManager {
    private static volatile HeartbeatSocketClient instance;
    /**
     * The same preferences file that logout in WebSocketMessageHandler resets, so a client built
     * after logout reads an empty token.
     */
    private static SharedPrefs userInfoStore = new SharedPrefs("user_info");
    /**
     * Overwritten each time a client is built, so it holds the URL of the most recent client.
     */
    public static  String wsUrl;
    public static HeartbeatSocketClient getInstance() {
        if (instance == null) {
            synchronized (WebSocketManager.class) {
                if (instance == null) {
                    // Encodes '+' as %2B so a token such as "ab+c" reaches the server as "ab%2Bc"
                    // and is not decoded to a space in the query string.
                    String accessToken = userInfoStore.getString(App.appContext, "accessToken").replaceAll("\\+", "%2B");
                    wsUrl =  userInfoStore.getString(App.appContext, "wsUrl");
                    instance = new HeartbeatSocketClient(URI.create(wsUrl + "?token=" + accessToken+"&deviceType=2"));
                    instance.setConnectionLostTimeout(0);
                    bindSslSocket(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance, this rebuilds even when a client exists, disconnecting the old one first
     * so that only one stays live.
     */
    public static HeartbeatSocketClient reconnect() {
        synchronized (WebSocketManager.class) {
            if (instance != null) {
                instance.disconnect();
                instance = null;
            }
            String accessToken = userInfoStore.getString(App.appContext, "accessToken").replaceAll("\\+", "%2B");
            wsUrl = userInfoStore.getString(App.appContext, "wsUrl");
            instance = new HeartbeatSocketClient(URI.create(wsUrl + "?token=" + accessToken+"&deviceType=2"));
            instance.setConnectionLostTimeout(0);
            bindSslSocket(instance);
        }
        return instance;
    }
    /**
     * Null key and trust managers make SSLContext use the platform defaults. Each failure is
     * printed and then skipped, and the socket created here is unconnected.
     */
    private static void bindSslSocket(HeartbeatSocketClient instance){
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        try {
            instance.setSocket(sslContext.getSocketFactory().createSocket());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
