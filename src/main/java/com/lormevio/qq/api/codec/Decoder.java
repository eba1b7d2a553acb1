package com.lormevio.qq.api.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The server-line file is the Base64 text (DEFAULT alphabet) of its UTF-8 JSON,
 * {"router":[{"domain":...}]}.
 */
public class Decoder {

    /**
     * Returns the JSON text, or null when the text is not Base64.
     */
    public static String decode(String encoded) {
        try {
            return new String(Base64.decode(encoded.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
