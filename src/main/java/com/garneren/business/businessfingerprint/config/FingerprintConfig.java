/*
 * Holds the user's unlock settings: which methods are enabled, the stored gesture, the
 * wrong-gesture counter and its timestamp, and how long a verification stays valid. Fields marked
 * @Expose are serialized by Gson under the given keys, so a Gson set to honour @Expose skips
 * verified and lastVerifyTime. Callers mark a verification with setVerified and later ask
 * isVerifyValid whether it is still inside the expire window chosen through setFrequency.
 */
package com.garneren.business.businessfingerprint.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garneren.business.businessfingerprint.Frequency;

public class FingerprintConfig implements Cloneable {
  /**
   * Supplies the starting values of expire and frequencyFlag for every new instance.
   */
  public static final Frequency defaultFrequency = Frequency.Companion.getDEFAULT_FREQUENCY();
  @Expose
  @SerializedName("type")
  public int type;
  @Expose
  @SerializedName("finger")
  public boolean finger;
  @Expose
  @SerializedName("gesture")
  public boolean gesture;
  @Expose
  @SerializedName("gestureMsg")
  public String gestureMsg;
  @Expose
  @SerializedName("faceId")
  public boolean faceId;
  @Expose
  @SerializedName("gestureErrorTimes")
  public int gestureErrorTimes;
  /**
   * The JSON key is "gestureErrorDate" although the field is gestureErrorTime; it holds a
   * millisecond timestamp, and 0 means no lockout is recorded.
   */
  @Expose
  @SerializedName("gestureErrorDate")
  public long gestureErrorTime;
  @Expose
  @SerializedName("noTipAgain")
  public boolean noTipAgain;

  /**
   * Validity window in milliseconds, kept in step with frequencyFlag through setFrequency.
   */
  @Expose
  @SerializedName("expire")
  private long expire = defaultFrequency.getTime();
  @Expose
  @SerializedName("frequencyFlag")
  private int frequencyFlag = defaultFrequency.getCode();

  /**
   * Meaningful only together with lastVerifyTime; isVerifyValid ignores it once the window has
   * passed.
   */
  private boolean verified = false;
  public Long lastVerifyTime;



  /**
   * Builds the copy field by field with copy() instead of calling super.clone.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }


  /**
   * Sets both fields from the same Frequency so the code and the time stay matched.
   */
  public void setFrequency(Frequency frequency) {
    this.frequencyFlag = frequency.getCode();
    this.expire = frequency.getTime();
  }

  public Frequency getFrequency() {
    return Frequency.Companion.fromCode(this.frequencyFlag);
  }

  /**
   * Returns false if no verification was ever recorded or the window has passed. With expire 60000
   * and a check 10000 ms after setVerified, it returns the stored verified flag; at 60000 ms or
   * later it returns false.
   */
  public boolean isVerifyValid() {
    if (lastVerifyTime == null) {
      return false;
    } else {
      boolean timeout = System.currentTimeMillis() - lastVerifyTime >= expire;
      if (timeout) {
        return false;
      } else {
        return verified;
      }
    }
  }

  /**
   * The time is stamped even when verified is false, so the window restarts on every call.
   */
  public void setVerified(boolean verified) {
    this.verified = verified;
    this.lastVerifyTime = System.currentTimeMillis();
  }

  /**
   * Copies every field, including the unexposed verification state.
   */
  public FingerprintConfig copy(){
    FingerprintConfig config = new FingerprintConfig();
    config.type = type;
    config.finger = finger;
    config.gesture = gesture;
    config.gestureMsg = gestureMsg;
    config.faceId = faceId;
    config.gestureErrorTimes = gestureErrorTimes;
    config.gestureErrorTime = gestureErrorTime;
    config.noTipAgain = noTipAgain;

    config.verified = verified;
    config.lastVerifyTime = lastVerifyTime;

    config.expire = expire;
    config.frequencyFlag = frequencyFlag;
    return config;
  }

  /**
   * verified and lastVerifyTime are left out of the comparison, so two configs that differ only in
   * verification state are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    FingerprintConfig config = (FingerprintConfig) o;

    if (type != config.type) return false;
    if (finger != config.finger) return false;
    if (gesture != config.gesture) return false;
    if (faceId != config.faceId) return false;
    if (gestureErrorTimes != config.gestureErrorTimes) return false;
    if (gestureErrorTime != config.gestureErrorTime) return false;
    if (noTipAgain != config.noTipAgain) return false;
    if (expire != config.expire) return false;
    if (frequencyFlag != config.frequencyFlag) return false;
    return gestureMsg != null ? gestureMsg.equals(config.gestureMsg) : config.gestureMsg == null;
  }

  /**
   * Uses the same fields as equals, keeping equal objects at equal hash codes.
   */
  @Override
  public int hashCode() {
    int result = type;
    result = 31 * result + (finger ? 1 : 0);
    result = 31 * result + (gesture ? 1 : 0);
    result = 31 * result + (gestureMsg != null ? gestureMsg.hashCode() : 0);
    result = 31 * result + (faceId ? 1 : 0);
    result = 31 * result + gestureErrorTimes;
    result = 31 * result + (int) (gestureErrorTime ^ (gestureErrorTime >>> 32));
    result = 31 * result + (noTipAgain ? 1 : 0);
    result = 31 * result + (int) (expire ^ (expire >>> 32));
    result = 31 * result + frequencyFlag;
    return result;
  }
}
