/*
 * Pairs a display name with an int icon, both fixed at construction; only the name can be changed
 * later, through setName.
 */
package com.lormevio.qq.bean;

/**
 * One tile of the agent centre grid.
 */
public class ProxyBean {

    private String name;
    private int icon;

    public ProxyBean(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setName(String name) {
        this.name = name;
    }
}
