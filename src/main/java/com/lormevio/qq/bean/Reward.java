package com.lormevio.qq.bean;

import java.util.List;

/**
 * A send/grab/benefit reward activity and its award steps.
 */
public class Reward {

    private boolean isTodayGet;
    private String canGetMoney;
    private List<ActivityAwardListBean> activityAwardList;

    public boolean isIsTodayGet() {
        return isTodayGet;
    }

    public String getCanGetMoney() {
        return canGetMoney;
    }

    public List<ActivityAwardListBean> getActivityAwardList() {
        return activityAwardList;
    }

    public void setIsTodayGet(boolean isTodayGet) {
        this.isTodayGet = isTodayGet;
    }

    public void setCanGetMoney(String canGetMoney) {
        this.canGetMoney = canGetMoney;
    }

    public void setActivityAwardList(List<ActivityAwardListBean> activityAwardList) {
        this.activityAwardList = activityAwardList;
    }

    public static class ActivityAwardListBean {

        private String description;
        private String free;
        private int count;
        private String threshold;
        private String sum;
        private int status;

        public String getDescription() {
            return description;
        }

        public String getFree() {
            return free;
        }

        public int getCount() {
            return count;
        }

        public String getThreshold() {
            return threshold;
        }

        public String getSum() {
            return sum;
        }

        public int getStatus() {
            return status;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setFree(String free) {
            this.free = free;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setThreshold(String threshold) {
            this.threshold = threshold;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
