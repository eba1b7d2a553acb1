/*
 * Parcelable holder of one contact's fields, so a contact can be put into a Bundle or Intent and
 * rebuilt on the other side. writeToParcel and the Parcel constructor move the nine fields in one
 * fixed order, six strings followed by three ints. CREATOR rebuilds instances through that
 * constructor.
 */
package com.ralvero.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact as the contact list (ALL_CONTACT) sends it. type is the row kind the list gives it
 * (3/4 contact rows, 7/8 group headers); mType 11 marks the built-in online-service entry.
 */
public class ContractorEntity implements Parcelable {

    private String userId;
    private String chatId;
    private String nick;
    private String friendNick;
    private String avatar;
    private String personalSignature;
    private int status;
    private int type;
    private int mType;

    /**
     * Leaves every string null and every int 0 until the setters fill them.
     */
    public ContractorEntity() {
    }

    /**
     * This must read in exactly the order writeToParcel writes; adding a field to one side only
     * shifts every later value, so that, for example, status would be read from where type was
     * written.
     */
    protected ContractorEntity(Parcel in) {
        userId = in.readString();
        chatId = in.readString();
        nick = in.readString();
        friendNick = in.readString();
        avatar = in.readString();
        personalSignature = in.readString();
        status = in.readInt();
        type = in.readInt();
        mType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null here, and writeString and readString carry the null across.
        dest.writeString(userId);
        dest.writeString(chatId);
        dest.writeString(nick);
        dest.writeString(friendNick);
        dest.writeString(avatar);
        dest.writeString(personalSignature);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeInt(mType);
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this public static field by name to rebuild the class from a Parcel;
     * newArray is used when a typed array of contacts is read.
     */
    public static final Creator<ContractorEntity> CREATOR = new Creator<ContractorEntity>() {
        @Override
        public ContractorEntity createFromParcel(Parcel in) {
            return new ContractorEntity(in);
        }

        @Override
        public ContractorEntity[] newArray(int size) {
            return new ContractorEntity[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getFriendNick() {
        return friendNick;
    }

    public void setFriendNick(String friendNick) {
        this.friendNick = friendNick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }
}
