package com.lormevio.qq.websocket.bean;

import java.util.List;

/**
 * Content of a rob-the-banker push: the new state and the lines to show.
 */
public class RobZhuangNofiMsg {

    private QiangzhuangStatusMsg data;
    private List<String> msg;

    public QiangzhuangStatusMsg getData() {
        return data;
    }

    public List<String> getMsg() {
        return msg;
    }

    public void setData(QiangzhuangStatusMsg data) {
        this.data = data;
    }

    public void setMsg(List<String> msg) {
        this.msg = msg;
    }
}
