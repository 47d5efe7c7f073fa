package com.garneren.lib.smtbrowser.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The text of a scanned QR code.
 */
public class QrCodeResult {

    @SerializedName("result")
    public String result;

    public QrCodeResult(String result) {
        this.result = result;
    }
}
