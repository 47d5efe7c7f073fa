/*
 * Gson target for a list of registered addresses, each a code and name string pair; the list stays
 * null if it is absent.
 */
package com.garneren.business.enterprise.services.net.databean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisteredAddressBean {

    @SerializedName("registeredAddressList")
    public List<AddressItem> registeredAddressList;

    public static class AddressItem {

        @SerializedName("code")
        public String code;
        @SerializedName("name")
        public String name;

    }

}
