/*
 * Gson fills the three fields from the profile reply; AccountPresenter keeps its phone and passes
 * the whole reply to the view.
 */
package com.garneren.business.ewallet.business.account.net.response;

import com.google.gson.annotations.SerializedName;

public class UserProfileResponse {
    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("phone")
    public String phone;
}
