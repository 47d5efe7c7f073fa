/*
 * Serializable Gson bean for a module entry: two boolean flags, an optional H5 section read from
 * the "H5Info" key, and a native page string.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModuleSectionService implements Serializable {
    @SerializedName("checkUserVerify")
    public boolean checkUserVerify;
    @SerializedName("needLogin")
    public boolean needLogin;
    @SerializedName("H5Info")
    public ModuleSectionInfo h5Info;
    @SerializedName("nativePage")
    public String nativePage;

    /**
     * Never returns null. A missing section yields a fresh default (native bar on, URL null) that
     * is not stored, so each such call builds a new object.
     */
    public ModuleSectionInfo getH5Info() {
        return h5Info == null ? new ModuleSectionInfo(): h5Info;

    }
}
