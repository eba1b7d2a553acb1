package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.HttpConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.SSLSocketChannel2;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.channels.ByteChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

/**
 * Stand-in for the app's server (a game's server, which is not rebuilt): one program that answers
 * every HttpConstants endpoint over HTTP, serves the chat websocket over TLS (wss, self-signed
 * certificate made at the first start), the server-line file, uploaded files and placeholder
 * images, from in-memory state seeded by stubs/stubserver/seed.json. It logs each request and the
 * SMS codes it "sends" to stdout. Paths are relative to the project root (the working directory).
 *
 * Run: java -cp target/classes:$(cat target/cp.txt) stubserver.StubServer [httpPort wssPort]
 */
public class StubServer {

    static final String SEED = "stubs/stubserver/seed.json";
    static final String KEYSTORE = "target/stub-server.p12";
    static final String PASSWORD = "changeit";
    /** Where the app downloads the server-line file from (strings ip_select_1 / ip_select_2). */
    static final String[] LINE_FILES = {"/files/wuxing173/line.json", "/minio/wuxing173/line.json"};
    /** The linkUrl of the seed's accessWay 2 game. */
    static final String PLAYER_GAME = "/api/game/player";
    /** Envelopes other than {code "0"/"1", errorcode, alterMsg, data}: HttpConfigConverter's and HttpLoginConverter's. */
    static final String CONFIG = "GET_UPDATE";
    static final String[] BARE = {"NEW_LOGIN", "LOGIN_CODE_TOKEN"};

    private final HttpServer http;
    private final ChatSocket wss;
    private final State state;
    private final Api api;
    private final ScheduledExecutorService timer;
    private final Map<String, String> routes = new LinkedHashMap<>();

    public static StubServer start(int httpPort, int wssPort) {
        try {
            return new StubServer(httpPort, wssPort);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
                args.length > 1 ? Integer.parseInt(args[1]) : 18443);
        System.out.println("[stubserver] stop with Ctrl-C; base URL " + server.baseUrl());
    }

    private StubServer(int httpPort, int wssPort) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        String seed = new String(Files.readAllBytes(new File(SEED).toPath()), StandardCharsets.UTF_8);
        state = new State(seed, "http://127.0.0.1:" + http.getAddress().getPort());
        api = new Api(state);
        for (Map.Entry<String, String> endpoint : HttpConstants.PATHS.entrySet()) {
            String other = routes.get(endpoint.getValue());
            if (other != null) {
                System.out.println("[stubserver] WARNING: " + endpoint.getKey() + " shares the path "
                        + endpoint.getValue() + " with " + other + "; " + other + " answers it");
            } else {
                routes.put(endpoint.getValue(), endpoint.getKey());
            }
            if (!api.handlers.containsKey(endpoint.getKey())) {
                System.out.println("[stubserver] WARNING: no handler for " + endpoint.getKey());
            }
        }
        routes.put(PLAYER_GAME, "PLAYER_GAME");

        wss = new ChatSocket(state, new InetSocketAddress("127.0.0.1", wssPort));
        wss.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls()) {
            // Java-WebSocket 1.4.0's SSL channel stalls in TLS 1.3 handshakes: offer TLS 1.2 only.
            @Override
            public ByteChannel wrapChannel(SocketChannel channel, SelectionKey key) throws IOException {
                SSLEngine engine = sslcontext.createSSLEngine();
                engine.setEnabledProtocols(new String[]{"TLSv1.2"});
                engine.setUseClientMode(false);
                return new SSLSocketChannel2(channel, engine, exec, key);
            }
        });
        state.socket = wss;
        wss.start();
        wss.started.await(10, TimeUnit.SECONDS);
        if (wss.startFailure != null) {
            http.stop(0);
            throw wss.startFailure;
        }

        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
        System.out.println("[stubserver] http " + baseUrl() + "  wss wss://127.0.0.1:" + wssPort()
                + "  users: " + state.users.size() + ", groups: " + state.groups.size());
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int wssPort() {
        return wss.getPort();
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    public void stop() {
        timer.shutdownNow();
        http.stop(0);
        try {
            wss.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void tick() {
        synchronized (state) {
            for (RobRoom room : state.robRooms.values().toArray(new RobRoom[0])) {
                try {
                    room.tick();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String name = routes.get(path);
            if (name != null) {
                endpoint(ex, name);
            } else if (path.equals(LINE_FILES[0]) || path.equals(LINE_FILES[1])) {
                // two lines to the same stand-in: by its address and by the name localhost
                String line = "{\"router\":[{\"domain\":\"" + baseUrl() + "\"},{\"domain\":\""
                        + baseUrl().replace("127.0.0.1", "localhost") + "\"}]}";
                reply(ex, 200, "text/plain", Base64.getEncoder().encodeToString(line.getBytes(StandardCharsets.UTF_8)));
            } else if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (state) {
                    file = state.files.get(path.substring("/files/".length()));
                }
                reply(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
            } else if (path.startsWith("/img/")) {
                reply(ex, 200, "image/png", placeholder(path));
            } else if (path.equals("/pay/third")) {
                String result;
                synchronized (state) {
                    try {
                        result = api.thirdPartyPay(query(ex.getRequestURI().getRawQuery()));
                    } catch (RuntimeException e) {
                        result = "充值失败：" + e.getMessage();
                    }
                }
                reply(ex, 200, "text/html; charset=utf-8", page(result));
            } else if (path.startsWith("/dist")) {
                reply(ex, 200, "text/html; charset=utf-8", page(ex.getRequestURI().toString()));
            } else {
                reply(ex, 404, "text/plain", "not found: " + path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void endpoint(HttpExchange ex, String name) throws Exception {
        byte[] bytes = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String raw = "";
        JSONObject body = new JSONObject();
        Api.Call call;
        Object data = null;
        int errorcode = 0;
        String message;
        synchronized (state) {
            State.User user = state.userByToken(ex.getRequestHeaders().getFirst("Authorization"));
            if (contentType != null && contentType.startsWith("multipart/")) {
                call = new Api.Call(body, user, raw);
                multipart(bytes, contentType, call);
            } else {
                raw = new String(bytes, StandardCharsets.UTF_8);
                if (raw.trim().startsWith("{")) {
                    body = JSON.parseObject(raw);
                }
                call = new Api.Call(body, user, raw);
            }
            try {
                if (user == null && !Api.PUBLIC.contains(name)) {
                    throw new State.Fail(10000000, "登录已失效，请重新登录");
                }
                data = api.handlers.get(name).handle(call);
                message = call.alterMsg;
            } catch (State.Fail f) {
                errorcode = f.code;
                message = f.getMessage();
            }
        }
        System.out.println("[stubserver] " + ex.getRequestURI().getPath() + " " + name + " "
                + (errorcode == 0 ? "ok" : "failed " + errorcode + " " + message));
        JSONObject reply = new JSONObject(true);
        if (name.equals(CONFIG)) {
            reply.put("code", errorcode == 0 ? 0 : 1);
            reply.put("msg", message);
            reply.put("data", errorcode == 0 ? encrypt(JSON.toJSONString(data)) : null);
        } else if (name.equals(BARE[0]) || name.equals(BARE[1])) {
            if (errorcode == 0) {
                reply = (JSONObject) data;
            } else {
                reply.put("error", errorcode == 400 ? "invalid_grant" : "invalid_request");
                reply.put("error_description", message);
                reply(ex, 400, "application/json; charset=utf-8", reply.toJSONString());
                return;
            }
        } else {
            reply.put("code", errorcode == 0 ? "0" : "1");
            reply.put("errorcode", errorcode);
            reply.put("alterMsg", message);
            reply.put("data", data);
        }
        reply(ex, 200, "application/json; charset=utf-8", reply.toJSONString());
    }

    /** Takes the first part that carries a file name (the "file" part of POST_FILE). */
    private static void multipart(byte[] bytes, String contentType, Api.Call call) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("filename=\"");
            if (headerEnd > 0 && nameAt > 0 && nameAt < headerEnd) {
                call.fileName = part.substring(nameAt + 10, part.indexOf('"', nameAt + 10));
                String content = part.substring(headerEnd + 4, part.length() - 2);
                call.file = content.getBytes(StandardCharsets.ISO_8859_1);
                return;
            }
        }
    }

    /** HttpConfigConverter's data: AES/CBC/PKCS5 with the client's key, IV = key reversed, Base64. */
    private static String encrypt(String text) throws Exception {
        String key = "AES_KEY_16_CHARS";
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec(new StringBuilder(key).reverse().toString().getBytes(StandardCharsets.US_ASCII)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** A solid 64x64 PNG whose colour comes from the name, for avatars, icons and pictures. */
    private static byte[] placeholder(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String page(String text) {
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text.replace("<", "&lt;") + "</p></body></html>";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---------------------------------------------------------------- TLS

    /**
     * The server's key: target/stub-server.p12, made once with the JDK's keytool (self-signed,
     * 127.0.0.1 and localhost) and reused after. Its certificate alone is written to the trust
     * store the app's JVM uses: javax.net.ssl.trustStore if set, else target/stub-truststore.p12
     * (PKCS12, password "changeit").
     */
    private static SSLContext tls() throws Exception {
        File keyFile = new File(KEYSTORE);
        if (!keyFile.exists()) {
            keyFile.getAbsoluteFile().getParentFile().mkdirs();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                    "-keystore", KEYSTORE, "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEYSTORE);
            }
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        Certificate certificate = keys.getCertificate("stub");

        File trustFile = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-truststore.p12"));
        KeyStore trust = KeyStore.getInstance("PKCS12");
        if (trustFile.exists()) {
            try (InputStream in = new FileInputStream(trustFile)) {
                trust.load(in, PASSWORD.toCharArray());
            }
        }
        if (!trustFile.exists() || !certificate.equals(trust.getCertificate("stub"))) {
            trust.load(null, null);
            trust.setCertificateEntry("stub", certificate);
            trustFile.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(trustFile)) {
                trust.store(out, PASSWORD.toCharArray());
            }
        }

        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
