/*
 * A game category holding its name, its type and a list of MeGameChildBean, made Parcelable so it
 * can pass between Android components. writeToParcel writes the name, the type and the child list
 * in that order, and the Parcel constructor reads them back in the same order.
 */
package com.lormevio.qq.bean.me.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A game category of the "me" tab and its games.
 */
public class MeGameDataBean implements Parcelable {

    private String name;
    private int type;
    private List<MeGameChildBean> childList;

    public MeGameDataBean() {
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<MeGameChildBean> getChildList() {
        return childList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setChildList(List<MeGameChildBean> childList) {
        this.childList = childList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        // Each child is flattened through its own writeToParcel. A null list is written as a
        // marker, and createTypedArrayList turns that marker back into null.
        dest.writeTypedList(this.childList);
    }

    protected MeGameDataBean(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        // Rebuilds each child through MeGameChildBean.CREATOR.
        this.childList = in.createTypedArrayList(MeGameChildBean.CREATOR);
    }

    public static final Parcelable.Creator<MeGameDataBean> CREATOR = new Parcelable.Creator<MeGameDataBean>() {
        @Override
        public MeGameDataBean createFromParcel(Parcel source) {
            return new MeGameDataBean(source);
        }

        @Override
        public MeGameDataBean[] newArray(int size) {
            return new MeGameDataBean[size];
        }
    };
}
