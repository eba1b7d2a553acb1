/*
 * One account of an official pay channel: its id, the amount range it accepts, the bank name, the
 * account number, the payee and the channel kind. Like OfficeCInfo, it is Serializable for the
 * disk cache and Parcelable for passing between components. Its seven fields are written and read
 * back in one fixed order, with the kind nested as a TypeBean Parcelable.
 */
package com.lormevio.qq.bean.me.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An account of an official pay channel.
 */
public class OfficeCList implements Serializable, Parcelable {

    private int id;
    /**
     * Both amounts default to 0.0 when never set.
     */
    private double minAmount;
    private double maxAmount;
    private String bank;
    private String bankNum;
    private String payeeName;
    private OfficeCInfo.TypeBean type;

    public OfficeCList() {
    }

    public int getId() {
        return id;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public String getBank() {
        return bank;
    }

    public String getBankNum() {
        return bankNum;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public OfficeCInfo.TypeBean getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setType(OfficeCInfo.TypeBean type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the contract with OfficeCList(Parcel): an int, two doubles,
        // three strings, then the TypeBean. Swapping any two would make the reader take the wrong
        // bytes for each field.
        dest.writeInt(this.id);
        dest.writeDouble(this.minAmount);
        dest.writeDouble(this.maxAmount);
        dest.writeString(this.bank);
        dest.writeString(this.bankNum);
        dest.writeString(this.payeeName);
        dest.writeParcelable(this.type, flags);
    }

    protected OfficeCList(Parcel in) {
        this.id = in.readInt();
        this.minAmount = in.readDouble();
        this.maxAmount = in.readDouble();
        this.bank = in.readString();
        this.bankNum = in.readString();
        this.payeeName = in.readString();
        // Passing TypeBean's own class loader lets the Parcel find TypeBean.CREATOR for the nested
        // object.
        this.type = in.readParcelable(OfficeCInfo.TypeBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OfficeCList> CREATOR = new Parcelable.Creator<OfficeCList>() {
        @Override
        public OfficeCList createFromParcel(Parcel source) {
            return new OfficeCList(source);
        }

        @Override
        public OfficeCList[] newArray(int size) {
            return new OfficeCList[size];
        }
    };
}
