/*
 * Plain data holder for the limits a self-made group is created with, filled field by field
 * through its setters and read back through its getters with no checks or derived values.
 */
package com.lormevio.qq.bean;

import java.util.List;

/**
 * Limits of a self-made group: packet counts and the money templates.
 */
public class Bomb {

    /**
     * The packet counts offered as choices, each an Integer.
     */
    private List<Integer> packetsList;
    private List<TemplateMoneyListBean> templateMoneyList;
    /**
     * minCount and maxCount bound a count; nothing here checks that minCount is at most maxCount,
     * and both read 0 when the reply leaves them out.
     */
    private int minCount;
    private int maxCount;

    public List<Integer> getPacketsList() {
        return packetsList;
    }

    public List<TemplateMoneyListBean> getTemplateMoneyList() {
        return templateMoneyList;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setPacketsList(List<Integer> packetsList) {
        this.packetsList = packetsList;
    }

    public void setTemplateMoneyList(List<TemplateMoneyListBean> templateMoneyList) {
        this.templateMoneyList = templateMoneyList;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * One money template; min and max arrive as text, so callers parse them before comparing
     * amounts.
     */
    public static class TemplateMoneyListBean {

        private String min;
        private String max;

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }
}
