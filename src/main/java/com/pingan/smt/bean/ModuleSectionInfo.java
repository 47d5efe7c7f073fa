package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable Gson bean holding a module's production URL and a native-navigation-bar flag that
 * stays true when the JSON omits it, because Gson builds the object through its implicit no-arg
 * constructor.
 */
public class ModuleSectionInfo implements Serializable {
    @SerializedName("productionURL")
    public String productionURL;
    @SerializedName("useNativeNavigationBar")
    public boolean useNativeNavigationBar = true;
}
