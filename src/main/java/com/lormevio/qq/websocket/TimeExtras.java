package com.lormevio.qq.websocket;

import java.io.Serializable;

/**
 * Sent with a history request and echoed in the reply: time marks the request, last the
 * list position to keep.
 */
public class TimeExtras implements Serializable {

    private long time;
    private int last;

    public long getTime() {
        return time;
    }

    public int getLast() {
        return last;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setLast(int last) {
        this.last = last;
    }
}
