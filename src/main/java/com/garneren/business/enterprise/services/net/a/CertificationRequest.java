/*
 * Holds the four values sent for certification; SerializedName maps each Java field to its
 * lower-case JSON key, such as idNum to idnum.
 */
package com.garneren.business.enterprise.services.net.a;

import com.google.gson.annotations.SerializedName;

public class CertificationRequest {

    @SerializedName("companyname")
    public String companyName;

    @SerializedName("listen")
    public String listen;

    @SerializedName("username")
    public String username;

    @SerializedName("idnum")
    public String idNum;

    public CertificationRequest(String companyName, String listen, String username, String idNum) {
        this.companyName = companyName;
        this.listen = listen;
        this.username = username;
        this.idNum = idNum;
    }
}
