package com.lormevio.qq.bean;

/**
 * The logged-in user; balance, recharge, cashDraw and profit come as numeric text.
 */
public class SkUserBaseinfoModel {

    private int userId;
    private String nick;
    private String avatar;
    private String mobile;
    private int gender;
    private String invitecode;
    private String personalSignature;
    private String payPassword;
    private String balance;
    private String recharge;
    private String cashDraw;
    private String profit;
    private boolean tiedCard;
    private boolean agentFlag;
    private boolean managerFlag;
    private boolean groupowenFlag;
    private boolean innerNumFlag;

    public int getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public String getBalance() {
        return balance;
    }

    public String getRecharge() {
        return recharge;
    }

    public String getCashDraw() {
        return cashDraw;
    }

    public String getProfit() {
        return profit;
    }

    public boolean isTiedCard() {
        return tiedCard;
    }

    public boolean isAgentFlag() {
        return agentFlag;
    }

    public boolean isManagerFlag() {
        return managerFlag;
    }

    public boolean isGroupowenFlag() {
        return groupowenFlag;
    }

    public boolean isInnerNumFlag() {
        return innerNumFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public void setCashDraw(String cashDraw) {
        this.cashDraw = cashDraw;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setTiedCard(boolean tiedCard) {
        this.tiedCard = tiedCard;
    }

    public void setAgentFlag(boolean agentFlag) {
        this.agentFlag = agentFlag;
    }

    public void setManagerFlag(boolean managerFlag) {
        this.managerFlag = managerFlag;
    }

    public void setGroupowenFlag(boolean groupowenFlag) {
        this.groupowenFlag = groupowenFlag;
    }

    public void setInnerNumFlag(boolean innerNumFlag) {
        this.innerNumFlag = innerNumFlag;
    }
}
