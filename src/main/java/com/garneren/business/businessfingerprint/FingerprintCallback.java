/*
 * Receives the integer result code of a fingerprint authentication request.
 */
package com.garneren.business.businessfingerprint;

public interface FingerprintCallback {
    void onCallback(int result);
}
