package com.lormevio.qq.websocket.bean;

import java.util.List;

/**
 * Content of a hint message: up to four lines; type 10 is a red-packet hint.
 */
public class HintMsg {

    private List<String> msg;
    private int type;

    public List<String> getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
