package com.lormevio.qq.bean;

import java.util.List;

/**
 * One titled section of the report.
 */
public class ReportInfos {

    private String title;
    private List<ReportInfo> list;

    public ReportInfos(String title, List<ReportInfo> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<ReportInfo> getList() {
        return list;
    }
}
