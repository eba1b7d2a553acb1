/*
 * One game entry that can pass between Android components as a Parcelable. The no-argument
 * constructor and the setters build it, writeToParcel flattens its five fields, and CREATOR
 * rebuilds it through the protected Parcel constructor. Reads must follow the write order exactly
 * (openFlag, showName, type, parentId, id), because a Parcel holds values without names.
 */
package com.lormevio.qq.bean.me.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A game of the "me" tab.
 */
public class MeGameChildBean implements Parcelable {

    private boolean openFlag;
    private String showName;
    private int type;
    private int parentId;
    private int id;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 for true and 0 for false, and the constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.showName);
        dest.writeInt(this.type);
        dest.writeInt(this.parentId);
        dest.writeInt(this.id);
    }

    protected MeGameChildBean(Parcel in) {
        this.openFlag = in.readByte() != 0;
        this.showName = in.readString();
        this.type = in.readInt();
        this.parentId = in.readInt();
        this.id = in.readInt();
    }

    /**
     * Parcel looks up this static field by name to rebuild instances, and newArray lets it make
     * typed arrays.
     */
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
