package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A system notice.
 */
public class SysNotice implements Parcelable {

    private String title;
    private String content;

    public SysNotice() {
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    protected SysNotice(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<SysNotice> CREATOR = new Parcelable.Creator<SysNotice>() {
        @Override
        public SysNotice createFromParcel(Parcel source) {
            return new SysNotice(source);
        }

        @Override
        public SysNotice[] newArray(int size) {
            return new SysNotice[size];
        }
    };
}
