package com.lormevio.qq.bean;

import java.io.Serializable;

/**
 * One bound bank card. bankItem is false only for the trailing "add card" row of the card list;
 * eventFlag tells receivers of the EventBus post a new card ("ADD_BANK_CARD") from a chosen one
 * ("CHECKED_BANK_CARD").
 */
public class BankItemInfo implements Serializable {

    private String id;
    private String bankName;
    private String upaytId;
    private String upayNo;
    private String eventFlag;
    private boolean bankItem = true;
    private String user;
    private String bankRegion;

    public BankItemInfo() {
    }

    public BankItemInfo(boolean bankItem) {
        this.bankItem = bankItem;
    }

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

    public String getUpaytId() {
        return upaytId;
    }

    public String getUpayNo() {
        return upayNo;
    }

    public String getEventFlag() {
        return eventFlag;
    }

    public boolean isBankItem() {
        return bankItem;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setUpaytId(String upaytId) {
        this.upaytId = upaytId;
    }

    public void setUpayNo(String upayNo) {
        this.upayNo = upayNo;
    }

    public void setEventFlag(String eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setBankItem(boolean bankItem) {
        this.bankItem = bankItem;
    }

    /**
     * The card number with all but its last four digits hidden.
     */
    public String getUpayNoHideStr() {
        if (upayNo == null || upayNo.length() <= 4) {
            return upayNo;
        }
        return "**** **** **** " + upayNo.substring(upayNo.length() - 4);
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBankRegion() {
        return bankRegion;
    }

    public void setBankRegion(String bankRegion) {
        this.bankRegion = bankRegion;
    }
}
