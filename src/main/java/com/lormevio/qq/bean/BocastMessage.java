/*
 * Plain holder filled by a JSON parser through its setters; the outer frame maps one nested
 * DataBean and nothing else.
 */
package com.lormevio.qq.bean;

/**
 * A command-26 broadcast frame; data.objectName says what to refresh.
 */
public class BocastMessage {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built without an instance of the outer frame.
     */
    public static class DataBean {

        private String objectName;

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }
    }
}
