/*
 * Holds a user's id, nick name and avatar, and can be passed between Android components either as
 * a Parcelable or through Java serialization.
 */
package com.lormevio.qq.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WebUser implements Serializable, Parcelable {
    private String userId;
    private String nick;
    private String avatar;

    public WebUser()
    {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNick() {
        return nick;
    }

    public String getUserId() {
        return userId;
    }
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in the order userId, nick, avatar. The Parcel constructor below
        // must read them back in this same order, or the values shift between fields.
        dest.writeString(this.userId);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
    }

    protected WebUser(Parcel in) {
        this.userId = in.readString();
        this.nick = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild WebUser objects and arrays from a
     * Parcel.
     */
    public static final Creator<WebUser> CREATOR = new Creator<WebUser>() {
        @Override
        public WebUser createFromParcel(Parcel source) {return new WebUser(source);}

        @Override
        public WebUser[] newArray(int size) {return new WebUser[size];}
    };
}
