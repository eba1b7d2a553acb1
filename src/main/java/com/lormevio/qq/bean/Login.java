/*
 * Holds the fields of the login reply, which HttpLoginConverter reads as a bare object rather than
 * the usual envelope; HttpRequests picks that converter whenever the callback's type is Login.
 */
package com.lormevio.qq.bean;

/**
 * The login reply; names keep the server's spelling.
 */
public class Login {

    private String access_token;
    private int userId;
    private String public_key;

    public String getAccess_token() {
        return access_token;
    }

    public int getUserId() {
        return userId;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }
}
