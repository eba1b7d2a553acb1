/*
 * A plain holder for a reply's numeric code, message and payload text, set through its setters and
 * read back through its getters.
 */
package com.ralvero.http;

/**
 * The envelope HttpConfigConverter reads: {code (0 = success), msg, data}.
 */
public class HttpResp {

    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
