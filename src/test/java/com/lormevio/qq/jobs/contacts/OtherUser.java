package com.lormevio.qq.jobs.contacts;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.HttpConstants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Another user's phone: acts on the server stand-in through its endpoints while the app runs. */
final class OtherUser {
    private final String token;

    OtherUser(String mobile) throws Exception {
        // The access token is later sent as the bare Authorization value, with no scheme before
        // it.
        token = call("NEW_LOGIN", "{\"username\":\"" + mobile + "\",\"password\":\"123456\"}", null).getString("access_token");
    }

    /** The reply's data from the endpoint of this HttpConstants name; a refusal throws with its message. */
    Object data(String name, String body) throws Exception {
        JSONObject reply = call(name, body, token);
        // A missing code is a refusal too, since only the string "0" passes.
        if (!"0".equals(reply.getString("code"))) {
            throw new IllegalStateException(name + ": " + reply.getString("alterMsg"));
        }
        return reply.get("data");
    }

    private static JSONObject call(String name, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:18080" + HttpConstants.PATHS.get(name)).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // With "\A" as the delimiter, next() returns the whole body as one token; an HTTP
            // error status already makes getInputStream throw.
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }
}
