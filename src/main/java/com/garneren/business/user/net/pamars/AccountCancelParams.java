/*
 * Request body for the account cancellation state update, with Gson keys that match the field
 * names. Both constructors set checkType, cancelReason and cancelType; one also carries a
 * verification code and type, the other a credential.
 */
package com.garneren.business.user.net.pamars;

import com.google.gson.annotations.SerializedName;

public class AccountCancelParams {
    @SerializedName("checkType")
    public String checkType;

    @SerializedName("verificationCode")
    public String verificationCode;

    @SerializedName("verificationType")
    public String verificationType;

    @SerializedName("cancelReason")
    public String cancelReason;

    @SerializedName("cancelType")
    public String cancelType;

    @SerializedName("credential")
    public String credential;


    /**
     * Used by updateAccountCancelState; credential stays null.
     */
    public AccountCancelParams(String checkType, String verificationCode, String verificationType, String cancelReason, String cancelType) {
        this.checkType = checkType;
        this.verificationCode = verificationCode;
        this.verificationType = verificationType;
        this.cancelReason = cancelReason;
        this.cancelType = cancelType;
    }

    /**
     * Used by updateAccountCancelByCredential; verificationCode and verificationType stay null.
     */
    public AccountCancelParams(String checkType, String credential, String cancelReason, String cancelType) {
        this.checkType = checkType;
        this.credential = credential;
        this.cancelReason = cancelReason;
        this.cancelType = cancelType;
    }
}
