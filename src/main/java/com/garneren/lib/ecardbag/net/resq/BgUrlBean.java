/*
 * Serializable holder for five URL strings read from JSON keys p1 to p5; the card response models
 * embed it as bgimgUrl. It must be Serializable so the Serializable beans holding it can be
 * serialized.
 */
package com.garneren.lib.ecardbag.net.resq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BgUrlBean implements Serializable {

    @SerializedName("p1")
    public String urlPart1;
    @SerializedName("p2")
    public String urlPart2;
    @SerializedName("p3")
    public String urlPart3;
    @SerializedName("p4")
    public String urlPart4;
    @SerializedName("p5")
    public String urlPart5;
}
