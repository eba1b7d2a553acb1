// Stand-in for Kalle 0.1.7's StringBody (com.yanzhenjie:kalle is served by no registry): a request
// body of text, sent as UTF-8.
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class StringBody implements RequestBody {

    private final String content;
    private final String contentType;

    public StringBody(String content) {
        this(content, "text/plain; charset=utf-8");
    }

    public StringBody(String content, String contentType) {
        this.content = content == null ? "" : content;
        this.contentType = contentType;
    }

    @Override
    public String contentType() {
        return contentType;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return content;
    }
}
