/*
 * Checks that initUrl sets HOST and rebuilds every field named in PATHS as the new host plus that
 * field's path.
 */
package com.ralvero.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class HttpConstantsTest {

    @Test
    public void initUrlRebuildsEveryEndpointFromTheNewHostKeepingItsPath() throws Exception {
        HttpConstants.initUrl("https://one.example");
        // A second call must replace the first host rather than build on it.
        HttpConstants.initUrl("http://127.0.0.1:8080");

        assertEquals("http://127.0.0.1:8080", HttpConstants.HOST);
        assertEquals("http://127.0.0.1:8080/api/auth/login", HttpConstants.NEW_LOGIN);
        assertEquals("http://127.0.0.1:8080/api/app/getAppConfig", HttpConstants.GET_UPDATE);
        assertTrue(HttpConstants.PATHS.size() > 100);
        // Each PATHS key names a public static field, read by reflection.
        for (Map.Entry<String, String> endpoint : HttpConstants.PATHS.entrySet()) {
            assertEquals(endpoint.getKey(), "http://127.0.0.1:8080" + endpoint.getValue(),
                    HttpConstants.class.getField(endpoint.getKey()).get(null));
        }
    }
}
