/*
 * Holds the result of a transfer into savings: the begin, creation and end times as text, and the
 * amount. It is Parcelable so it can be handed to another screen. writeToParcel writes the three
 * strings and then the amount, and the Parcel constructor reads them back in that same order.
 */
package com.lormevio.qq.bean.me.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of moving money into the savings account.
 */
public class PayInBean implements Parcelable {

    private String beginTime;
    private String createTime;
    private String endTime;
    /**
     * A double, so the amount carries binary floating-point rounding; it is 0.0 until set.
     */
    private double money;

    public PayInBean() {
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getMoney() {
        return money;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.beginTime);
        dest.writeString(this.createTime);
        dest.writeString(this.endTime);
        // The double comes last, so PayInBean(Parcel) must read it after the three strings or
        // every value would shift.
        dest.writeDouble(this.money);
    }

    protected PayInBean(Parcel in) {
        this.beginTime = in.readString();
        this.createTime = in.readString();
        this.endTime = in.readString();
        this.money = in.readDouble();
    }

    public static final Parcelable.Creator<PayInBean> CREATOR = new Parcelable.Creator<PayInBean>() {
        @Override
        public PayInBean createFromParcel(Parcel source) {
            return new PayInBean(source);
        }

        @Override
        public PayInBean[] newArray(int size) {
            return new PayInBean[size];
        }
    };
}
