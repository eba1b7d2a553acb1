/*
 * Carries a group's id, image, name and two integer type codes. It can be passed as Serializable
 * or as a Parcelable. WebSendMessage stores it through Room's @Embedded, so these fields become
 * columns of that message table.
 */
package com.lormevio.qq.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WebGroup implements Serializable, Parcelable
{
    private String groupId;
    private String img;
    private String name;
    private int officeType;
    private int type;

    /**
     * The no-argument constructor lets Room and Serializable build an empty instance and fill it
     * through the setters.
     */
    public WebGroup()
    {
    }

    public String getGroupId()
    {
        return groupId;
    }

    public String getImg()
    {
        return img;
    }

    public String getName()
    {
        return name;
    }

    public int getOfficeType()
    {
        return officeType;
    }

    public int getType()
    {
        return type;
    }

    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    public void setImg(String img)
    {
        this.img = img;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setOfficeType(int officeType)
    {
        this.officeType = officeType;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public int describeContents()
    {
        // Zero: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Write order must match the read order in the Parcel constructor: groupId, img, name,
        // officeType, type; changing one side alone shifts every later field.
        parcel.writeString(groupId);
        parcel.writeString(img);
        parcel.writeString(name);
        parcel.writeInt(officeType);
        parcel.writeInt(type);
    }

    /**
     * Used only by CREATOR to rebuild an instance from a parcel.
     */
    protected WebGroup(Parcel parcel)
    {
        groupId = parcel.readString();
        img = parcel.readString();
        name = parcel.readString();
        officeType = parcel.readInt();
        type = parcel.readInt();
    }

    public static final Creator<WebGroup> CREATOR = new Creator<WebGroup>()
    {

        @Override
        public WebGroup createFromParcel(Parcel parcel)
        {
            return new WebGroup(parcel);
        }

        @Override
        public WebGroup[] newArray(int i)
        {
            // Returns an array of i null slots for the framework to fill.
            return new WebGroup[i];
        }
    };
}
