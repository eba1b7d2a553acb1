package com.lormevio.qq.bean;

/**
 * One cell of the report grid. topRow and leftColumn place it in its section's 2x2 grid.
 */
public class ReportInfo {

    private int icon;
    private String value;
    private String label;
    private boolean topRow;
    private boolean leftColumn;

    public ReportInfo(int icon, String value, String label, boolean topRow, boolean leftColumn) {
        this.icon = icon;
        this.value = value;
        this.label = label;
        this.topRow = topRow;
        this.leftColumn = leftColumn;
    }

    public int getIcon() {
        return icon;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isTopRow() {
        return topRow;
    }

    public boolean isLeftColumn() {
        return leftColumn;
    }
}
