/*
 * Mutable bean describing one e-card by id, name, type and URL plus a status code. It is the type
 * that EcardSelectCallback.accept and EcardListCallback.onSuccess receive.
 */
package com.garneren.lib.ecardbag.out;

public class EcardItem {
    private String ecardID;
    private String ecardName;
    private String ecardType;
    private String ecardUrl;

    private int status;

    public String getEcardID() {
        return ecardID;
    }

    public void setEcardID(String ecardID) {
        this.ecardID = ecardID;
    }

    public String getEcardName() {
        return ecardName;
    }

    public void setEcardName(String ecardName) {
        this.ecardName = ecardName;
    }

    public String getEcardType() {
        return ecardType;
    }

    public void setEcardType(String ecardType) {
        this.ecardType = ecardType;
    }

    public String getEcardUrl() {
        return ecardUrl;
    }

    public void setEcardUrl(String ecardUrl) {
        this.ecardUrl = ecardUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
