/*
 * Gson bean wrapping a single "text" string.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

public class TextInfo {

    @SerializedName("text")
    public String text;
}
