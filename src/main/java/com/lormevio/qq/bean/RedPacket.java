/*
 * Holds a list of red-packet entries, where each ListBean carries seven strings and one on/off
 * flag and can be flattened into an Android Parcel and rebuilt from one. Only the nested ListBean
 * is Parcelable, so the list entries can cross a Parcel boundary but the outer holder cannot. The
 * ListBean write method and its Parcel constructor must handle the eight values in the same order.
 */
package com.lormevio.qq.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RedPacket {

    /**
     * Stays null until setList is called, because no empty list is created by default.
     */
    private ArrayList<ListBean> list;

    /**
     * Returns the stored list reference itself, so changes made through the returned list are seen
     * by this object.
     */
    public ArrayList<RedPacket.ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Parcelable {

        private String abbreviation;
        private String icon;
        private String name;
        private boolean openFlag;
        private String ruleImage;
        private String thumbnail;
        private String type;
        private String skinType;

        public String getAbbreviation() {
            return abbreviation;
        }

        public void setAbbreviation(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isOpenFlag() {
            return openFlag;
        }

        public void setOpenFlag(boolean openFlag) {
            this.openFlag = openFlag;
        }

        public String getRuleImage() {
            return ruleImage;
        }

        public void setRuleImage(String ruleImage) {
            this.ruleImage = ruleImage;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSkinType() {
            return skinType;
        }

        public void setSkinType(String skinType) {
            this.skinType = skinType;
        }

        public ListBean() {
        }

        /**
         * Writes the fields in a fixed order, with openFlag as a single byte (1 for true, 0 for
         * false) and flags left unused. Any field added here must also be read at the same
         * position in the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.abbreviation);
            dest.writeString(this.icon);
            dest.writeString(this.name);
            dest.writeByte(this.openFlag ? (byte) 1 : (byte) 0);
            dest.writeString(this.ruleImage);
            dest.writeString(this.thumbnail);
            dest.writeString(this.type);
            dest.writeString(this.skinType);
        }

        /**
         * Reads back in exactly the order writeToParcel wrote. Moving or adding a field on only
         * one side shifts every later value, so thumbnail would receive ruleImage's string. Any
         * nonzero byte counts as true.
         */
        protected ListBean(Parcel in) {
            this.abbreviation = in.readString();
            this.icon = in.readString();
            this.name = in.readString();
            this.openFlag = in.readByte() != 0;
            this.ruleImage = in.readString();
            this.thumbnail = in.readString();
            this.type = in.readString();
            this.skinType = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild ListBean
         * objects and arrays, so the name must not change.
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

        /**
         * Zero declares that the flattened data holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
