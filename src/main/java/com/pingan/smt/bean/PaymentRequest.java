/*
 * Gson bean for a payment call, holding a token, an action, a merchant number and a merchant order
 * number, all as strings.
 */
package com.pingan.smt.bean;

import com.google.gson.annotations.SerializedName;

public class PaymentRequest {
  @SerializedName("token")
  public String token;
  @SerializedName("action")
  public String action;

  @SerializedName("mchOrderNo")
  public String mchOrderNo;

  @SerializedName("merchantNo")
  public String merchantNo;
}
