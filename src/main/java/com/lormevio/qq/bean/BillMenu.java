package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * A bill category opened from the menu: title, icon, bill type and the label of its total.
 */
public class BillMenu implements Serializable {

    private String title;
    private int icon;
    private String type;
    private String totalLabel;

    public BillMenu(String title, int icon, String type, String totalLabel) {
        this.title = title;
        this.icon = icon;
        this.type = type;
        this.totalLabel = totalLabel;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public String getTotalLabel() {
        return totalLabel;
    }
}
