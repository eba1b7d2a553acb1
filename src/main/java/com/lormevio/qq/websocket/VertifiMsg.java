/*
 * Event carrying a count and an addNum flag. The socket client posts it sticky, with count 1 and
 * flag true, when a command 42 frame arrives.
 */
package com.lormevio.qq.websocket;

import java.io.Serializable;

public class VertifiMsg implements Serializable {
    private int num;
    private boolean addNum;

    public VertifiMsg(int num, boolean addNum) {
        this.num = num;
        this.addNum = addNum;
    }

    public int getNum() {
        return num;
    }

    public boolean isAddNum() {
        return addNum;
    }

    public void setAddNum(boolean addNum) {
        this.addNum = addNum;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
