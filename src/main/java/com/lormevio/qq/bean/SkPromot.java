package com.lormevio.qq.bean;

/**
 * A promotion: its type, title and detail image.
 */
public class SkPromot {

    private int type;
    private String mainTitle;
    private String img;

    public int getType() {
        return type;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getImg() {
        return img;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
