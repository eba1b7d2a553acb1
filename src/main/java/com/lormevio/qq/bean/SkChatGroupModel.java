/*
 * Carries one chat group's settings, including min and max money and count values, several flags
 * and a nested QzConfigInfo, and moves them across Android Parcel boundaries. writeToParcel and
 * the protected Parcel constructor walk the same 32 values in the same order, and CREATOR hands
 * each incoming parcel to that constructor. When Room maps this class, the @Embedded annotation
 * flattens the QzConfigInfo fields into columns whose names start with qz_, while in a Parcel that
 * object travels as one nested Parcelable. Values are stored and returned as given, with no checks
 * or conversions.
 */
package com.lormevio.qq.bean;

import android.arch.persistence.room.Embedded;
import android.os.Parcel;
import android.os.Parcelable;

public class SkChatGroupModel implements Parcelable {

    private String id;
    private String chatgName;
    private int type;
    private String img;
    private int userId;
    private String notice;
    private String know;
    private String rule;
    private int rpOverdueTime;
    private String createTime;
    private boolean delFlag;
    /**
     * minMoney and maxMoney are floats sent with writeFloat, while the simpMinMoney and
     * simpMaxMoney pair below are strings, so the two pairs need separate handling; nothing here
     * enforces min not exceeding max.
     */
    private float minMoney;
    private float maxMoney;
    private int minCount;
    private int maxCount;
    /**
     * These are strings, not numbers, so they may be null and go through writeString, unlike the
     * float pair above, which defaults to 0.0.
     */
    private String simpMinMoney;
    private String simpMaxMoney;
    /**
     * The simp count pair stays int like minCount and maxCount; only the simp money values differ
     * in type.
     */
    private int simpMinCount;
    private int simpMaxCount;
    private String avatar;
    private String nick;
    private String ruleImg;
    private String attr;
    private String password;
    private String howplay;//玩法说明
    private String howplayImg;//玩法说明图片
    private int groupNum;
    /**
     * Starts true, so an object built with the no-arg constructor reports true until setOfficeFlag
     * changes it. A copy rebuilt from a Parcel instead takes whatever byte was written.
     */
    private boolean officeFlag = true;
    private boolean shutPicFlag;
    /**
     * 是否全群禁言
     */
    private boolean shutupFlag;

    /**
     * 内嵌字段
     */
    @Embedded(prefix = "qz_")
    private QzConfigInfo robNiuniu;

    /**
     * 最近更新时间
     */
    private String lastUpdateTime;


    public String getAttr() {
        return attr;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChatgName() {
        return chatgName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public String getHowplay() {
        return howplay;
    }

    public String getHowplayImg() {
        return howplayImg;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getKnow() {
        return know;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public float getMaxMoney() {
        return maxMoney;
    }

    public int getMinCount() {
        return minCount;
    }

    public float getMinMoney() {
        return minMoney;
    }

    public String getNick() {
        return nick;
    }

    public String getNotice() {
        return notice;
    }

    public String getPassword() {
        return password;
    }

    public int getRpOverdueTime() {
        return rpOverdueTime;
    }

    public String getRule() {
        return rule;
    }

    public String getRuleImg() {
        return ruleImg;
    }

    public int getSimpMaxCount() {
        return simpMaxCount;
    }

    public String getSimpMaxMoney() {
        return simpMaxMoney;
    }

    public int getSimpMinCount() {
        return simpMinCount;
    }

    public String getSimpMinMoney() {
        return simpMinMoney;
    }

    public int getType() {
        return type;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public boolean isOfficeFlag() {
        return officeFlag;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatgName(String chatgName) {
        this.chatgName = chatgName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public void setHowplay(String howplay) {
        this.howplay = howplay;
    }

    public void setHowplayImg(String howplayImg) {
        this.howplayImg = howplayImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKnow(String know) {
        this.know = know;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMaxMoney(float maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMinMoney(float minMoney) {
        this.minMoney = minMoney;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOfficeFlag(boolean officeFlag) {
        this.officeFlag = officeFlag;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRpOverdueTime(int rpOverdueTime) {
        this.rpOverdueTime = rpOverdueTime;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setRuleImg(String ruleImg) {
        this.ruleImg = ruleImg;
    }

    public void setSimpMaxCount(int simpMaxCount) {
        this.simpMaxCount = simpMaxCount;
    }

    public void setSimpMaxMoney(String simpMaxMoney) {
        this.simpMaxMoney = simpMaxMoney;
    }

    public void setSimpMinCount(int simpMinCount) {
        this.simpMinCount = simpMinCount;
    }

    public void setSimpMinMoney(String simpMinMoney) {
        this.simpMinMoney = simpMinMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isShutPicFlag() {
        return shutPicFlag;
    }

    public void setShutPicFlag(boolean shutPicFlag) {
        this.shutPicFlag = shutPicFlag;
    }

    public boolean isShutupFlag() {
        return shutupFlag;
    }

    public void setShutupFlag(boolean shutupFlag) {
        this.shutupFlag = shutupFlag;
    }

    /**
     * Returns null if the value was never set, and also after unparceling when a null was written.
     */
    public QzConfigInfo getRobNiuniu() {
        return robNiuniu;
    }

    public void setRobNiuniu(QzConfigInfo robNiuniu) {
        this.robNiuniu = robNiuniu;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Prints the fields in declaration order. A null string shows as 'null' inside its quotes, and
     * robNiuniu shows its own toString, or null when unset.
     */
    @Override
    public String toString() {
        return "SkChatGroupModel{" +
                "id='" + id + '\'' +
                ", chatgName='" + chatgName + '\'' +
                ", type=" + type +
                ", img='" + img + '\'' +
                ", userId=" + userId +
                ", notice='" + notice + '\'' +
                ", know='" + know + '\'' +
                ", rule='" + rule + '\'' +
                ", rpOverdueTime=" + rpOverdueTime +
                ", createTime='" + createTime + '\'' +
                ", delFlag=" + delFlag +
                ", minMoney=" + minMoney +
                ", maxMoney=" + maxMoney +
                ", minCount=" + minCount +
                ", maxCount=" + maxCount +
                ", simpMinMoney='" + simpMinMoney + '\'' +
                ", simpMaxMoney='" + simpMaxMoney + '\'' +
                ", simpMinCount=" + simpMinCount +
                ", simpMaxCount=" + simpMaxCount +
                ", avatar='" + avatar + '\'' +
                ", nick='" + nick + '\'' +
                ", ruleImg='" + ruleImg + '\'' +
                ", attr='" + attr + '\'' +
                ", password='" + password + '\'' +
                ", howplay='" + howplay + '\'' +
                ", howplayImg='" + howplayImg + '\'' +
                ", groupNum=" + groupNum +
                ", officeFlag=" + officeFlag +
                ", shutPicFlag=" + shutPicFlag +
                ", shutupFlag=" + shutupFlag +
                ", robNiuniu=" + robNiuniu +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                '}';
    }

    /**
     * Leaves each field at its Java default except officeFlag, which starts true.
     */
    public SkChatGroupModel() {
    }

    /**
     * Writes ints and floats directly, each boolean as one byte (1 or 0), strings with writeString
     * and the nested QzConfigInfo with writeParcelable, passing flags on to it. Any change here
     * needs the same change at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.chatgName);
        dest.writeInt(this.type);
        dest.writeString(this.img);
        dest.writeInt(this.userId);
        dest.writeString(this.notice);
        dest.writeString(this.know);
        dest.writeString(this.rule);
        dest.writeInt(this.rpOverdueTime);
        dest.writeString(this.createTime);
        dest.writeByte(this.delFlag ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.minMoney);
        dest.writeFloat(this.maxMoney);
        dest.writeInt(this.minCount);
        dest.writeInt(this.maxCount);
        dest.writeString(this.simpMinMoney);
        dest.writeString(this.simpMaxMoney);
        dest.writeInt(this.simpMinCount);
        dest.writeInt(this.simpMaxCount);
        dest.writeString(this.avatar);
        dest.writeString(this.nick);
        dest.writeString(this.ruleImg);
        dest.writeString(this.attr);
        dest.writeString(this.password);
        dest.writeString(this.howplay);
        dest.writeString(this.howplayImg);
        dest.writeInt(this.groupNum);
        dest.writeByte(this.officeFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shutPicFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shutupFlag ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class name before its contents so the reader can
        // find the matching CREATOR, and a null robNiuniu is written as a null marker.
        dest.writeParcelable(this.robNiuniu, flags);
        dest.writeString(this.lastUpdateTime);
    }

    /**
     * Reads the values back in writing order. If the two sides drift, for example with a new int
     * written after type but not read there, img would be read from that int's bytes and every
     * later field would come out wrong.
     */
    protected SkChatGroupModel(Parcel in) {
        this.id = in.readString();
        this.chatgName = in.readString();
        this.type = in.readInt();
        this.img = in.readString();
        this.userId = in.readInt();
        this.notice = in.readString();
        this.know = in.readString();
        this.rule = in.readString();
        this.rpOverdueTime = in.readInt();
        this.createTime = in.readString();
        // Any nonzero byte becomes true, so the 1 written for true reads back as true and the 0
        // reads back as false.
        this.delFlag = in.readByte() != 0;
        this.minMoney = in.readFloat();
        this.maxMoney = in.readFloat();
        this.minCount = in.readInt();
        this.maxCount = in.readInt();
        this.simpMinMoney = in.readString();
        this.simpMaxMoney = in.readString();
        this.simpMinCount = in.readInt();
        this.simpMaxCount = in.readInt();
        this.avatar = in.readString();
        this.nick = in.readString();
        this.ruleImg = in.readString();
        this.attr = in.readString();
        this.password = in.readString();
        this.howplay = in.readString();
        this.howplayImg = in.readString();
        this.groupNum = in.readInt();
        this.officeFlag = in.readByte() != 0;
        this.shutPicFlag = in.readByte() != 0;
        this.shutupFlag = in.readByte() != 0;
        // Passing QzConfigInfo's own class loader lets the Parcel resolve the class name that
        // writeParcelable stored to the app's QzConfigInfo and its CREATOR.
        this.robNiuniu = in.readParcelable(QzConfigInfo.class.getClassLoader());
        this.lastUpdateTime = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR when rebuilding SkChatGroupModel objects or
     * arrays, and createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<SkChatGroupModel> CREATOR = new Creator<SkChatGroupModel>() {
        @Override
        public SkChatGroupModel createFromParcel(Parcel source) {
            return new SkChatGroupModel(source);
        }

        @Override
        public SkChatGroupModel[] newArray(int size) {
            // Only allocates the array, so its slots stay null until they are filled.
            return new SkChatGroupModel[size];
        }
    };

    /**
     * Zero declares that the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
