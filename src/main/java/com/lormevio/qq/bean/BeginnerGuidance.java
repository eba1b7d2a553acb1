package com.lormevio.qq.bean;

/**
 * One page of the beginner guide; content is the image URL.
 */
public class BeginnerGuidance {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
