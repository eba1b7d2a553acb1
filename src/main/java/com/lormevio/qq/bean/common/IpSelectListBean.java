/*
 * One server line: its domain and, once a ping has run, the measured time as text, whether the
 * ping has ended, and the line's position.
 */
package com.lormevio.qq.bean.common;

/**
 * A server line; time, finish and postion are filled in by the ping.
 */
public class IpSelectListBean {

    private String domain;
    private String time;
    /**
     * False by default, so a line that has not been pinged yet reads as unfinished.
     */
    private boolean finish;
    private int postion;

    public String getDomain() {
        return domain;
    }

    public String getTime() {
        return time;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getPostion() {
        return postion;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }
}
