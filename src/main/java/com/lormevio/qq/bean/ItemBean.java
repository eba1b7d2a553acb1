/*
 * One named entry that can travel in a Bundle or Intent as a Parcelable; only the name crosses the
 * parcel.
 */
package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of the chat plugin grid.
 */
public class ItemBean implements Parcelable {

    private String name;

    public ItemBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeToParcel and the Parcel constructor must write and read the same fields in the same
        // order; adding a field means adding it to both.
        dest.writeString(this.name);
    }

    protected ItemBean(Parcel in) {
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ItemBean> CREATOR = new Parcelable.Creator<ItemBean>() {
        @Override
        public ItemBean createFromParcel(Parcel source) {
            return new ItemBean(source);
        }

        @Override
        public ItemBean[] newArray(int size) {
            return new ItemBean[size];
        }
    };
}
