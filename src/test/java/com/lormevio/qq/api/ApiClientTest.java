/*
 * Tests ApiClient against a local HttpServer. startServer points every endpoint at it through
 * initUrl; answers holds the status and body to send per path, and authorizations records each
 * request's Authorization header. Recorder captures the callbacks in order, and
 * MainLooper.idleUntil waits on them. One test drives joinGroup through success, a failure with
 * text, a failure without text, HTTP 500 and a refused connection; the other checks that a refused
 * login stores no token, and that a good one stores it, loads the user and sends it on later
 * requests.
 */
package com.lormevio.qq.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormevio.qq.MainLooper;
import com.lormevio.qq.core.App;
import com.lormevio.qq.core.AppState;
import com.lormevio.wuxing173.R;
import com.ralvero.common.util.SharedPrefs;
import com.ralvero.http.HttpConstants;
import com.ralvero.http.SimpleCallBack;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Robolectric runner supplies the Android classes, string resources and shadowed main looper
 * these tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** path -> {status, body} the server answers with. */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    /** path -> the Authorization header the request came with. */
    private final Map<String, String> authorizations = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Records every callback of a request in order; "end" comes last. */
    private static class Recorder extends SimpleCallBack<String> {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(String s) {
            calls.add("success " + s);
        }

        @Override
        public void onSuccess(String s, String msg) {
            calls.add("success " + s + " " + msg);
        }

        @Override
        public void onFailure(String msg) {
            calls.add("failure " + msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add("failure " + code + " " + msg);
        }

        @Override
        public void onEnd() {
            calls.add("end");
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            authorizations.put(path, exchange.getRequestHeaders().getFirst("Authorization"));
            // The handler has no default answer, so each path a test triggers must be put into
            // answers first.
            Object[] answer = answers.get(path);
            byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders((Integer) answer[0], body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // initUrl runs after start so the chosen port is known.
        HttpConstants.initUrl("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private List<String> joinGroup(int status, String body) throws InterruptedException {
        // Each call replaces the previous answer for the path, so one test can run several cases
        // against the same server.
        answers.put("/api/group/join", new Object[]{status, body});
        Recorder recorder = new Recorder();
        ApiClient.getInstance().joinGroup(App.appContext, "", "12", recorder);
        // The wait is on "end" because Recorder writes it last, after both failure or success
        // entries.
        MainLooper.idleUntil(() -> recorder.calls.contains("end"));
        return recorder.calls;
    }

    @Test
    public void eachReplyReachesItsCallbackThenOnEnd() throws Exception {
        String networkError = App.appContext.getString(R.string.http_network_error);
        List<String> calls = joinGroup(200, "{\"code\":\"0\",\"alterMsg\":\"加入成功\",\"data\":\"\"}");
        // A success reaches both onSuccess overloads: first with the data "", then with the data
        // and the alterMsg.
        assertEquals("[success , success  加入成功, end]", calls.toString());

        calls = joinGroup(200, "{\"code\":\"1\",\"errorcode\":10000001,\"alterMsg\":\"群已解散\"}");
        assertEquals("[failure 群已解散, failure 10000001 群已解散, end]", calls.toString());

        calls = joinGroup(200, "{\"code\":\"1\",\"errorcode\":2}");
        // Without an alterMsg the failure text is the network-error string, and errorcode 2 still
        // reaches the two-argument overload.
        assertEquals("[failure " + networkError + ", failure 2 " + networkError + ", end]", calls.toString());

        calls = joinGroup(500, "Internal Server Error");
        // A non-200 status gives the network-error text, and the status 500 arrives as the code.
        assertEquals("[failure " + networkError + ", failure 500 " + networkError + ", end]", calls.toString());

        // Nothing listens on the port: the transport failure comes through onException.
        try (ServerSocket closed = new ServerSocket(0)) {
            HttpConstants.initUrl("http://127.0.0.1:" + closed.getLocalPort());
        }
        Recorder recorder = new Recorder();
        ApiClient.getInstance().joinGroup(App.appContext, "", "12", recorder);
        MainLooper.idleUntil(() -> recorder.calls.contains("end"));
        assertEquals("[failure 网络连接异常！, failure 0 网络连接异常！, end]", recorder.calls.toString());
    }

    @Test
    public void loginRefusesBadCredentialsThenStoresTheTokenAndLoadsTheUser() throws Exception {
        // An HTTP 400 with an OAuth-style error body is the refused case, and its first callback
        // must carry the password-error string.
        answers.put("/api/auth/login", new Object[]{400,
                "{\"error\":\"invalid_grant\",\"error_description\":\"Bad credentials\"}"});
        Recorder refused = new Recorder();
        HashMap<String, Object> form = new HashMap<>();
        ApiClient.getInstance().login(App.appContext, form, "13800000000", "bad", refused);
        // This waits only for the first callback, not for "end".
        MainLooper.idleUntil(() -> !refused.calls.isEmpty());
        assertEquals("failure " + App.appContext.getString(R.string.http_password_error), refused.calls.get(0));
        // A refused login must leave the access token empty.
        assertEquals("", HttpConstants.AuthorizationLogin);

        answers.put("/api/auth/login", new Object[]{200,
                "{\"access_token\":\"tok-1\",\"token_type\":\"bearer\",\"userId\":7,\"public_key\":\"pk\"}"});
        answers.put("/api/auth/imToken", new Object[]{200, "{\"code\":\"0\",\"data\":\"im\"}"});
        answers.put("/api/user/info", new Object[]{200, "{\"code\":\"0\",\"data\":{\"userId\":7,\"nick\":\"Ann\","
                + "\"balance\":\"12.50\",\"managerFlag\":true,\"groupowenFlag\":false}}"});
        Recorder recorder = new Recorder();
        ApiClient.getInstance().login(App.appContext, form, "13800000000", "secret", recorder);
        // Recorder writes "success null" when onSuccess(String) receives null, which is what a
        // completed login is waited on here.
        MainLooper.idleUntil(() -> recorder.calls.contains("success null"));

        assertEquals("tok-1", HttpConstants.AuthorizationLogin);
        SharedPrefs userInfo = new SharedPrefs("user_info");
        assertEquals("tok-1", userInfo.getString(App.appContext, "accessToken"));
        assertEquals("pk", userInfo.getString(App.appContext, "public_key"));
        assertEquals(7, userInfo.getInt(App.appContext, "userId"));
        assertTrue(userInfo.getBoolean(App.appContext, "managerFlag"));
        assertEquals("Ann", AppState.userInfo.getNick());
        assertEquals("12.50", AppState.userInfo.getBalance());
        // Once logged in, requests carry the token.
        assertEquals("tok-1", authorizations.get("/api/user/info"));
    }
}
