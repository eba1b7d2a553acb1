/*
 * Holder for an int type and two lists: ContinuousPaymentListBean items, each holding an int
 * payRatio, and ContinuousAmountListBean items, each holding an int amount. The lists are stored
 * and returned by reference without checks, and they stay null until set.
 */
package com.lormevio.qq.bean;

import java.util.ArrayList;

public class QzEbg {

    private int type;
    private ArrayList<ContinuousPaymentListBean> continuousPaymentList;
    private ArrayList<ContinuousAmountListBean> continuousAmountList;

    public ArrayList<ContinuousAmountListBean> getContinuousAmountList() {
        return continuousAmountList;
    }

    public ArrayList<ContinuousPaymentListBean> getContinuousPaymentList() {
        return continuousPaymentList;
    }

    public int getType() {
        return type;
    }

    public void setContinuousAmountList(ArrayList<ContinuousAmountListBean> continuousAmountList) {
        this.continuousAmountList = continuousAmountList;
    }

    public void setContinuousPaymentList(ArrayList<ContinuousPaymentListBean> continuousPaymentList) {
        this.continuousPaymentList = continuousPaymentList;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Single-int wrapper. A fresh instance reports payRatio 0 until setPayRatio is called.
     */
    public static class ContinuousPaymentListBean {

        private int payRatio;

        public int getPayRatio() {
            return payRatio;
        }

        public void setPayRatio(int payRatio) {
            this.payRatio = payRatio;
        }
    }

    /**
     * Likewise, amount reads 0 until it is set.
     */
    public static class ContinuousAmountListBean {

        private int amount;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
