// Stand-in for Kalle 0.1.7's ResponseBody (com.yanzhenjie:kalle is served by no registry): the body
// of a response, read from the connection once and kept.
package com.yanzhenjie.kalle;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ResponseBody implements Closeable {

    private final String contentType;
    private InputStream stream;
    private byte[] bytes;

    public ResponseBody(String contentType, InputStream stream) {
        this.contentType = contentType;
        this.stream = stream;
    }

    public ResponseBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    /**
     * The body as it comes (a download copies it from here without holding it in memory).
     */
    public InputStream stream() {
        return stream;
    }

    public byte[] byteArray() throws IOException {
        if (bytes == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (stream != null) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = stream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                close();
            }
            bytes = out.toByteArray();
        }
        return bytes;
    }

    /**
     * The body as text, in the charset of its Content-Type (UTF-8 when none is given).
     */
    public String string() throws IOException {
        Charset charset = StandardCharsets.UTF_8;
        if (contentType != null && contentType.toLowerCase().contains("charset=")) {
            try {
                charset = Charset.forName(contentType.substring(contentType.toLowerCase().indexOf("charset=") + 8).trim());
            } catch (IllegalArgumentException ignored) {
                // an unknown charset name: UTF-8
            }
        }
        return new String(byteArray(), charset);
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
