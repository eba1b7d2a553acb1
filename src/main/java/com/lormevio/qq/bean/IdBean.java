package com.lormevio.qq.bean;

/**
 * The "queryParam" of a request that looks up by id (and type).
 */
public class IdBean {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
