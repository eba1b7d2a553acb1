// Stand-in for Kalle 0.1.7's FormBody (com.yanzhenjie:kalle is served by no registry): the params
// of a request as a form, url-encoded, or multipart when it carries files.
package com.yanzhenjie.kalle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class FormBody implements RequestBody {

    private final List<String[]> params;
    private final Map<String, File> files;
    private final String boundary = "KalleBoundary" + System.currentTimeMillis();

    public FormBody(List<String[]> params, Map<String, File> files) {
        this.params = params;
        this.files = files;
    }

    /**
     * The params as "k1=v1&k2=v2", url-encoded in UTF-8 (also the query of a GET request).
     */
    public static String encode(List<String[]> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (String[] param : params) {
                if (builder.length() > 0) builder.append('&');
                builder.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    @Override
    public String contentType() {
        if (files.isEmpty()) return "application/x-www-form-urlencoded; charset=utf-8";
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        if (files.isEmpty()) {
            stream.write(encode(params).getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (String[] param : params) {
            write(stream, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param[0]
                    + "\"\r\n\r\n" + (param[1] == null ? "" : param[1]) + "\r\n");
        }
        byte[] buffer = new byte[8192];
        for (Map.Entry<String, File> file : files.entrySet()) {
            write(stream, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
            try (InputStream input = new FileInputStream(file.getValue())) {
                int count;
                while ((count = input.read(buffer)) != -1) {
                    stream.write(buffer, 0, count);
                }
            }
            write(stream, "\r\n");
        }
        write(stream, "--" + boundary + "--\r\n");
    }

    private static void write(OutputStream stream, String text) throws IOException {
        stream.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return files.isEmpty() ? encode(params) : encode(params) + " " + files;
    }
}
