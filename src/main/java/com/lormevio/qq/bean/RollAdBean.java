package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * One ad of an ad space (ROLL_AD answers a list of them): its picture, the page it opens and, on
 * the start screen, how many seconds it stays.
 */
public class RollAdBean implements Serializable {

    private String id;
    private String advSpaceId;
    private String img;
    private String url;
    private int showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdvSpaceId() {
        return advSpaceId;
    }

    public void setAdvSpaceId(String advSpaceId) {
        this.advSpaceId = advSpaceId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
