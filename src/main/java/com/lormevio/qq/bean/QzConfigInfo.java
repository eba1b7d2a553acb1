/*
 * Configuration holder keyed by id and chatId. It keeps bettMoneyList, rabBankerMoneyList and
 * continueBankerPercent as strings and rabBankerMoney as a double. It supports both Java
 * serialization and Android Parcel transfer. The Parcel path writes and reads the six fields in
 * one fixed order, and no field is parsed or checked here.
 */
package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QzConfigInfo implements Serializable,Parcelable {

    private String bettMoneyList;
    private String rabBankerMoneyList;
    private double rabBankerMoney;
    private String id;
    private String chatId;
    private String continueBankerPercent;
    public QzConfigInfo() {

    }



    public String getBettMoneyList() {
        return bettMoneyList;
    }

    public String getChatId() {
        return chatId;
    }

    public String getContinueBankerPercent() {
        return continueBankerPercent;
    }

    public String getId() {
        return id;
    }

    public double getRabBankerMoney() {
        return rabBankerMoney;
    }

    public String getRabBankerMoneyList() {
        return rabBankerMoneyList;
    }

    public void setBettMoneyList(String bettMoneyList) {
        this.bettMoneyList = bettMoneyList;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public void setContinueBankerPercent(String continueBankerPercent) {
        this.continueBankerPercent = continueBankerPercent;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRabBankerMoney(double rabBankerMoney) {
        this.rabBankerMoney = rabBankerMoney;
    }

    public void setRabBankerMoneyList(String rabBankerMoneyList) {
        this.rabBankerMoneyList = rabBankerMoneyList;
    }
     /**
      * Debug string that quotes every string field and prints rabBankerMoney with Java's default
      * double formatting, so 100 appears as 100.0.
      */
     @Override
    public String toString() {
        return "QzConfigInfo{" +
                "bettMoneyList='" + bettMoneyList + '\'' +
                ", rabBankerMoneyList='" + rabBankerMoneyList + '\'' +
                ", rabBankerMoney=" + rabBankerMoney +
                ", id='" + id + '\'' +
                ", chatId='" + chatId + '\'' +
                ", continueBankerPercent='" + continueBankerPercent + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Six writes in declaration order. rabBankerMoney is written as a full 8-byte double, and any
     * of the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bettMoneyList);
        dest.writeString(this.rabBankerMoneyList);
        dest.writeDouble(this.rabBankerMoney);
        dest.writeString(this.id);
        dest.writeString(this.chatId);
        dest.writeString(this.continueBankerPercent);
    }

    /**
     * Reads back in exactly the order writeToParcel used. Moving any one read would hand a string
     * to the wrong field or misread the double.
     */
    protected QzConfigInfo(Parcel in) {
        this.bettMoneyList = in.readString();
        this.rabBankerMoneyList = in.readString();
        this.rabBankerMoney = in.readDouble();
        this.id = in.readString();
        this.chatId = in.readString();
        this.continueBankerPercent = in.readString();
    }

    /**
     * Static factory required for the Parcel path. Java serialization uses the Serializable side
     * instead and does not touch it.
     */
    public static final Parcelable.Creator<QzConfigInfo> CREATOR = new Parcelable.Creator<QzConfigInfo>() {
        @Override
        public QzConfigInfo createFromParcel(Parcel source) {
            return new QzConfigInfo(source);
        }

        @Override
        public QzConfigInfo[] newArray(int size) {
            return new QzConfigInfo[size];
        }
    };
}
