/*
 * One third-party pay page: its id, title, page url, amount range, list of fixed amounts and
 * channel kind. Serializable lets it sit inside PayChannelNew in the disk cache, and Parcelable
 * lets it pass between components. writeToParcel and the Parcel constructor agree on the order: an
 * int, two strings, two doubles, a string, then the TypeBean.
 */
package com.lormevio.qq.bean.me.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A third-party pay page; allocationAmount lists the fixed amounts, joined by ",".
 */
public class ThirdpartyCList implements Serializable, Parcelable {

    private int id;
    private String title;
    private String url;
    private double minAmount;
    private double maxAmount;
    /**
     * For three fixed amounts of 50, 100 and 200 the text is "50,100,200"; this class does no
     * splitting itself.
     */
    private String allocationAmount;
    private OfficeCInfo.TypeBean type;

    public ThirdpartyCList() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public String getAllocationAmount() {
        return allocationAmount;
    }

    public OfficeCInfo.TypeBean getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public void setMaxAmount(double maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setAllocationAmount(String allocationAmount) {
        this.allocationAmount = allocationAmount;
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
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeDouble(this.minAmount);
        dest.writeDouble(this.maxAmount);
        // allocationAmount goes between maxAmount and type, and ThirdpartyCList(Parcel) reads it
        // at that same place.
        dest.writeString(this.allocationAmount);
        dest.writeParcelable(this.type, flags);
    }

    protected ThirdpartyCList(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.minAmount = in.readDouble();
        this.maxAmount = in.readDouble();
        this.allocationAmount = in.readString();
        // TypeBean's class loader lets readParcelable find TypeBean.CREATOR, and a null type
        // written above comes back as null.
        this.type = in.readParcelable(OfficeCInfo.TypeBean.class.getClassLoader());
    }

    /**
     * Parcel looks up this field by name to rebuild the page from its flattened form.
     */
    public static final Parcelable.Creator<ThirdpartyCList> CREATOR = new Parcelable.Creator<ThirdpartyCList>() {
        @Override
        public ThirdpartyCList createFromParcel(Parcel source) {
            return new ThirdpartyCList(source);
        }

        @Override
        public ThirdpartyCList[] newArray(int size) {
            return new ThirdpartyCList[size];
        }
    };
}
