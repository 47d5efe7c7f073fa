/*
 * Carries one postal address from the JSON response into the address list. Through Parcelable it
 * can also travel inside an Intent, as the result extra does.
 */
package com.garneren.business.mine.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A postal address of the user: who receives, their phone, the region and the street address.
 */
public class AddressBean implements Parcelable {

    @SerializedName("name")
    public String name;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("area")
    public String area;
    @SerializedName("address")
    public String address;

    public AddressBean() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them. Changing only one of the
     * two orders would put values into the wrong fields.
     */
    protected AddressBean(Parcel in) {
        name = in.readString();
        mobile = in.readString();
        area = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
