/*
 * Parcelable model of a group of entries, so the whole tree can pass between Android components in
 * one Parcel. Each group carries display fields (icon, name, sort, type, flags, timestamp) and an
 * ArrayList of nested ListBean entries. Both levels flatten themselves field by field in
 * writeToParcel and are rebuilt through a protected Parcel constructor reached via their CREATOR.
 * The nested list travels with writeTypedList and comes back through ListBean.CREATOR. Getters and
 * setters do no checking, and the no-argument constructors leave strings and the list null and the
 * other fields false or zero.
 */
package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GameBean implements Parcelable {

    /**
     * Needed alongside the Parcel constructor, because declaring that constructor removes the
     * implicit default one. Fields start as null, false or 0.
     */
    public GameBean() {
    }

    private String icon;
    private boolean iconSize;
    private int id;
    private boolean openFlag;
    private String showName;
    private int sort;
    private int type;
    /**
     * May be null. The Parcel round trip keeps a null list null and otherwise rebuilds a new
     * ArrayList of new ListBean objects.
     */
    private ArrayList<ListBean> list;

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public String getShowName() {
        return showName;
    }

    public int getSort() {
        return sort;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public boolean isIconSize() {
        return iconSize;
    }

    public boolean isOpenFlag() {
        return openFlag;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconSize(boolean iconSize) {
        this.iconSize = iconSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }
    /**
     * Declared among the setters but written and read like any other field, between sort and type
     * in the Parcel order.
     */
    private long timestamp;
    public void setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Builds a one-line debug string, quoting the string fields. The list is rendered through
     * ArrayList.toString, which calls each ListBean's toString in turn.
     */
    @Override
    public String toString() {
        return "GameBean{" +
                "icon='" + icon + '\'' +
                ", iconSize=" + iconSize +
                ", id=" + id +
                ", openFlag=" + openFlag +
                ", showName='" + showName + '\'' +
                ", sort=" + sort +
                ", type=" + type +
                ", list=" + list +
                '}';
    }

    /**
     * Entry inside a GameBean list. It has its own Parcelable implementation so that
     * writeTypedList and createTypedArrayList can move it.
     */
    public static class ListBean implements Parcelable {

        private String accessIcon;
        private int accessWay;
        private boolean displayFlag;
        private int id;
        private boolean maintainFlag;
        private String maxIcon;
        private String minIcon;
        private boolean openFlag;
        private boolean powerFlag;
        private int parentId;
        private String showName;
        private int sort;
        private String title;
        private int type;
        private int maintainLimitTime;
        private String maintTotalTime;
        private long timestamp;
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
        public long getTimestamp() {
            return timestamp;
        }

        public String getAccessIcon() {
            return accessIcon;
        }

        public int getAccessWay() {
            return accessWay;
        }

        public int getId() {
            return id;
        }

        public int getMaintainLimitTime() {
            return maintainLimitTime;
        }

        public String getMaintTotalTime() {
            return maintTotalTime;
        }

        public String getMaxIcon() {
            return maxIcon;
        }

        public String getMinIcon() {
            return minIcon;
        }

        public int getParentId() {
            return parentId;
        }

        public String getShowName() {
            return showName;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public boolean isDisplayFlag() {
            return displayFlag;
        }

        public boolean isMaintainFlag() {
            return maintainFlag;
        }

        public boolean isOpenFlag() {
            return openFlag;
        }

        public boolean isPowerFlag() {
            return powerFlag;
        }

        public void setAccessIcon(String accessIcon) {
            this.accessIcon = accessIcon;
        }

        public void setAccessWay(int accessWay) {
            this.accessWay = accessWay;
        }

        public void setDisplayFlag(boolean displayFlag) {
            this.displayFlag = displayFlag;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaintainFlag(boolean maintainFlag) {
            this.maintainFlag = maintainFlag;
        }

        public void setMaintainLimitTime(int maintainLimitTime) {
            this.maintainLimitTime = maintainLimitTime;
        }

        public void setMaintTotalTime(String maintTotalTime) {
            this.maintTotalTime = maintTotalTime;
        }

        public void setMaxIcon(String maxIcon) {
            this.maxIcon = maxIcon;
        }

        public void setMinIcon(String minIcon) {
            this.minIcon = minIcon;
        }

        public void setOpenFlag(boolean openFlag) {
            this.openFlag = openFlag;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setPowerFlag(boolean powerFlag) {
            this.powerFlag = powerFlag;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "accessIcon='" + accessIcon + '\'' +
                    ", accessWay=" + accessWay +
                    ", displayFlag=" + displayFlag +
                    ", id=" + id +
                    ", maintainFlag=" + maintainFlag +
                    ", maxIcon='" + maxIcon + '\'' +
                    ", minIcon='" + minIcon + '\'' +
                    ", openFlag=" + openFlag +
                    ", powerFlag=" + powerFlag +
                    ", parentId=" + parentId +
                    ", showName='" + showName + '\'' +
                    ", sort=" + sort +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", maintainLimitTime=" + maintainLimitTime +
                    '}';
        }

        /**
         * Zero means the flattened form holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes all seventeen fields in a fixed order that the Parcel constructor below must
         * repeat exactly. Inserting, removing or reordering one write without the matching read
         * shifts every later value. Booleans go out as one byte: 1 for true, 0 for false.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.accessIcon);
            dest.writeInt(this.accessWay);
            dest.writeByte(this.displayFlag ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeByte(this.maintainFlag ? (byte) 1 : (byte) 0);
            dest.writeString(this.maxIcon);
            dest.writeString(this.minIcon);
            dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
            dest.writeByte(this.powerFlag ? (byte) 1 : (byte) 0);
            dest.writeInt(this.parentId);
            dest.writeString(this.showName);
            dest.writeInt(this.sort);
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeInt(this.maintainLimitTime);
            dest.writeString(this.maintTotalTime);
            dest.writeLong(this.timestamp);
        }

        public ListBean() {
        }

        /**
         * Reads the fields back in the order of writeToParcel. Any nonzero byte becomes true, so 1
         * restores true and 0 restores false. The constructor is protected so outside code goes
         * through CREATOR.
         */
        protected ListBean(Parcel in) {
            this.accessIcon = in.readString();
            this.accessWay = in.readInt();
            this.displayFlag = in.readByte() != 0;
            this.id = in.readInt();
            this.maintainFlag = in.readByte() != 0;
            this.maxIcon = in.readString();
            this.minIcon = in.readString();
            this.openFlag = in.readByte() != 0;
            this.powerFlag = in.readByte() != 0;
            this.parentId = in.readInt();
            this.showName = in.readString();
            this.sort = in.readInt();
            this.title = in.readString();
            this.type = in.readInt();
            this.maintainLimitTime = in.readInt();
            this.maintTotalTime = in.readString();
            this.timestamp = in.readLong();
        }

        /**
         * Android looks up this static field to rebuild ListBean objects. newArray must return an
         * array of the requested size, here filled with nulls.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in this order, with timestamp before type. The nested list goes last
     * through writeTypedList, which records its length (or -1 for null) followed by each
     * ListBean's own writeToParcel output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeByte(this.iconSize ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
        dest.writeString(this.showName);
        dest.writeInt(this.sort);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.type);
        dest.writeTypedList(this.list);
    }

    /**
     * Must mirror writeToParcel step for step. createTypedArrayList reads the length, returns null
     * for -1 and otherwise builds each element through ListBean.CREATOR. For example, a list of 3
     * entries comes back as a new ArrayList of 3 new ListBean objects.
     */
    protected GameBean(Parcel in) {
        this.icon = in.readString();
        this.iconSize = in.readByte() != 0;
        this.id = in.readInt();
        this.openFlag = in.readByte() != 0;
        this.showName = in.readString();
        this.sort = in.readInt();
        this.timestamp = in.readLong();
        this.type = in.readInt();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    /**
     * Entry point Android uses to unparcel a GameBean. It forwards to the protected Parcel
     * constructor.
     */
    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel source) {
            return new GameBean(source);
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
