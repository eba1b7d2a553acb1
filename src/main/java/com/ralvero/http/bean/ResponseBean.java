package com.ralvero.http.bean;

/**
 * The envelope of every reply HttpConverter reads: {code ("0" success, "1" failure), errorcode
 * (the failure's code), alterMsg (text for the user), data (the payload as JSON text)}.
 */
public class ResponseBean {

    private String code;
    private int errorcode;
    private String alterMsg;
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getAlterMsg() {
        return alterMsg;
    }

    public void setAlterMsg(String alterMsg) {
        this.alterMsg = alterMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
