package com.lormevio.qq.bean.me.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game of the "me" tab.
 */
public class MeGameChildBean implements Parcelable {

    private boolean openFlag;
    private String showName;

    public MeGameChildBean() {
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.showName);
    }

    protected MeGameChildBean(Parcel in) {
        this.openFlag = in.readByte() != 0;
        this.showName = in.readString();
    }

    public static final Parcelable.Creator<MeGameChildBean> CREATOR = new Parcelable.Creator<MeGameChildBean>() {
        @Override
        public MeGameChildBean createFromParcel(Parcel source) {
            return new MeGameChildBean(source);
        }

        @Override
        public MeGameChildBean[] newArray(int size) {
            return new MeGameChildBean[size];
        }
    };
}
