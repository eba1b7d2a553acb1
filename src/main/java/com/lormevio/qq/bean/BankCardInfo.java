package com.lormevio.qq.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The bound bank cards, kept in the disk cache under "/history_bank_card/".
 */
public class BankCardInfo implements Serializable {

    private ArrayList<BankItemInfo> paymentList;

    public ArrayList<BankItemInfo> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(ArrayList<BankItemInfo> paymentList) {
        this.paymentList = paymentList;
    }
}
