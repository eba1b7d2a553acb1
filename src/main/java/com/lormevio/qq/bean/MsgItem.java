/*
 * Parcelable row for a message list that pairs a receiving WebUser with a chat id, display text,
 * unread count, chat type, an int status and two boolean flags. Values are set through plain
 * setters and survive a Parcel round trip field for field, with the receiver nested as its own
 * Parcelable.
 */
package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.lormevio.qq.database.WebUser;

public class MsgItem implements Parcelable {
    private WebUser receiver;
    private String chatId;//房间Id
    private String showContent;
    private int unReadNum;
    private String chatType;
    private int status;
    private boolean showStatus;

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    /**
     * Defaults to true only for objects built with the no-argument constructor. An unparcelled
     * item takes whatever value was written.
     */
    private boolean canDelete = true;
    public MsgItem() {
    }
    public boolean isShowStatus() {
        return showStatus;
    }
    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public WebUser getReceiver() {
        return receiver;
    }

    public void setReceiver(WebUser receiver) {
        this.receiver = receiver;
    }




    public String getShowContent() {
        return showContent;
    }

    public void setShowContent(String showContent) {
        this.showContent = showContent;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }





    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the contract with the Parcel constructor. The receiver is
        // written first along with its class name, so a null receiver also round-trips as null,
        // and each boolean becomes one byte, 1 or 0.
        dest.writeParcelable(this.receiver, flags);
        dest.writeString(this.chatId);
        dest.writeString(this.showContent);
        dest.writeInt(this.unReadNum);
        dest.writeString(this.chatType);
        dest.writeInt(this.status);
        dest.writeByte(this.showStatus ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
    }

    protected MsgItem(Parcel in) {
        // WebUser's class loader is passed so the nested Parcelable's class can be resolved while
        // reading. The remaining reads follow the order of writeToParcel exactly.
        this.receiver = in.readParcelable(WebUser.class.getClassLoader());
        this.chatId = in.readString();
        this.showContent = in.readString();
        this.unReadNum = in.readInt();
        this.chatType = in.readString();
        this.status = in.readInt();
        this.showStatus = in.readByte() != 0;
        this.canDelete = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MsgItem> CREATOR = new Parcelable.Creator<MsgItem>() {
        @Override
        public MsgItem createFromParcel(Parcel source) {
            return new MsgItem(source);
        }

        @Override
        public MsgItem[] newArray(int size) {
            return new MsgItem[size];
        }
    };
}
