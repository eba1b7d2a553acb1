package com.lormevio.qq.bean;

/**
 * One entrance of the reward centre.
 */
public class RewardEntrance {

    private String id;
    private int type;
    private String img;
    private String bodyImg;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getBodyImg() {
        return bodyImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setBodyImg(String bodyImg) {
        this.bodyImg = bodyImg;
    }
}
