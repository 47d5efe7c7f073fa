/*
 * Carries a type name, a description and a number as strings, and implements Parcelable so it can
 * be passed through a Parcel. writeToParcel writes the three strings, and CREATOR rebuilds the
 * bean through the Parcel constructor, which reads them back in the same order.
 */
package com.garneren.business.enterprise.services.net.databean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseTypeBean implements Parcelable {

    public String typeName;
    public String typeDesc;
    public String number;

    public EnterpriseTypeBean(String typeName, String typeDesc, String number) {
        this.typeName = typeName;
        this.typeDesc = typeDesc;
        this.number = number;
    }

    public String getNumber() {
        return number;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeName);
        dest.writeString(typeDesc);
        dest.writeString(number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnterpriseTypeBean> CREATOR = new Creator<EnterpriseTypeBean>() {
        @Override
        public EnterpriseTypeBean createFromParcel(Parcel source) {
            return new EnterpriseTypeBean(source);
        }

        @Override
        public EnterpriseTypeBean[] newArray(int size) {
            return new EnterpriseTypeBean[size];
        }
    };

    /**
     * The reads must follow the write order in writeToParcel exactly; swapping two lines would put
     * each string into the wrong field without raising any error.
     */
    protected EnterpriseTypeBean(Parcel in) {
        this.typeName = in.readString();
        this.typeDesc = in.readString();
        this.number = in.readString();
    }
}
