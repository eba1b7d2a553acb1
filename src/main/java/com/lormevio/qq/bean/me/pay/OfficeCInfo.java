/*
 * An official pay channel: its kind (TypeBean) and the accounts under it (OfficeCList). It is
 * Serializable, so it can sit in the PayChannelNew disk cache, and Parcelable, so it can pass
 * between Android components. The nested TypeBean implements both as well, because both mechanisms
 * walk into it. writeToParcel and the Parcel constructor must keep the same order: the type first,
 * then the account list.
 */
package com.lormevio.qq.bean.me.pay;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An official pay channel and its accounts.
 */
public class OfficeCInfo implements Serializable, Parcelable {

    private TypeBean type;
    private ArrayList<OfficeCList> detailList;

    public OfficeCInfo() {
    }

    public TypeBean getType() {
        return type;
    }

    public ArrayList<OfficeCList> getDetailList() {
        return detailList;
    }

    public void setType(TypeBean type) {
        this.type = type;
    }

    public void setDetailList(ArrayList<OfficeCList> detailList) {
        this.detailList = detailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written with a class-name header, so the reader needs a class loader that can find
        // TypeBean; a null type comes back as null.
        dest.writeParcelable(this.type, flags);
        dest.writeTypedList(this.detailList);
    }

    protected OfficeCInfo(Parcel in) {
        this.type = in.readParcelable(TypeBean.class.getClassLoader());
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        this.detailList = in.createTypedArrayList(OfficeCList.CREATOR);
    }

    public static final Parcelable.Creator<OfficeCInfo> CREATOR = new Parcelable.Creator<OfficeCInfo>() {
        @Override
        public OfficeCInfo createFromParcel(Parcel source) {
            return new OfficeCInfo(source);
        }

        @Override
        public OfficeCInfo[] newArray(int size) {
            return new OfficeCInfo[size];
        }
    };

    /**
     * The kind of a channel: value 1 WeChat, 2 Alipay, 3 bank; name is its title.
     */
    public static class TypeBean implements Serializable, Parcelable {

        private int value;
        private String name;

        public TypeBean() {
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The value is written before the name, and TypeBean(Parcel) reads them in that same
            // order.
            dest.writeInt(this.value);
            dest.writeString(this.name);
        }

        protected TypeBean(Parcel in) {
            this.value = in.readInt();
            this.name = in.readString();
        }

        /**
         * Parcel finds this field by name whenever readParcelable rebuilds a TypeBean, as
         * OfficeCInfo, OfficeCList and ThirdpartyCList all do.
         */
        public static final Parcelable.Creator<TypeBean> CREATOR = new Parcelable.Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel source) {
                return new TypeBean(source);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };
    }
}
