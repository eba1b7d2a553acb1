package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The savings account and its transfer limits.
 */
public class RedPacketYEBao implements Parcelable {

    private double balance;
    private double totalMoney;
    private String rollInMaxMoney;
    private String rollInMinMoney;
    private String rollOutMaxMoney;
    private String rollOutMinMoney;
    private String payPassword;

    public RedPacketYEBao() {
    }

    public double getBalance() {
        return balance;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public String getRollInMaxMoney() {
        return rollInMaxMoney;
    }

    public String getRollInMinMoney() {
        return rollInMinMoney;
    }

    public String getRollOutMaxMoney() {
        return rollOutMaxMoney;
    }

    public String getRollOutMinMoney() {
        return rollOutMinMoney;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setRollInMaxMoney(String rollInMaxMoney) {
        this.rollInMaxMoney = rollInMaxMoney;
    }

    public void setRollInMinMoney(String rollInMinMoney) {
        this.rollInMinMoney = rollInMinMoney;
    }

    public void setRollOutMaxMoney(String rollOutMaxMoney) {
        this.rollOutMaxMoney = rollOutMaxMoney;
    }

    public void setRollOutMinMoney(String rollOutMinMoney) {
        this.rollOutMinMoney = rollOutMinMoney;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.balance);
        dest.writeDouble(this.totalMoney);
        dest.writeString(this.rollInMaxMoney);
        dest.writeString(this.rollInMinMoney);
        dest.writeString(this.rollOutMaxMoney);
        dest.writeString(this.rollOutMinMoney);
        dest.writeString(this.payPassword);
    }

    protected RedPacketYEBao(Parcel in) {
        this.balance = in.readDouble();
        this.totalMoney = in.readDouble();
        this.rollInMaxMoney = in.readString();
        this.rollInMinMoney = in.readString();
        this.rollOutMaxMoney = in.readString();
        this.rollOutMinMoney = in.readString();
        this.payPassword = in.readString();
    }

    public static final Parcelable.Creator<RedPacketYEBao> CREATOR = new Parcelable.Creator<RedPacketYEBao>() {
        @Override
        public RedPacketYEBao createFromParcel(Parcel source) {
            return new RedPacketYEBao(source);
        }

        @Override
        public RedPacketYEBao[] newArray(int size) {
            return new RedPacketYEBao[size];
        }
    };
}
