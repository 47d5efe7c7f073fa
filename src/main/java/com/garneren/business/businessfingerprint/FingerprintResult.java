package com.garneren.business.businessfingerprint;

public abstract class FingerprintResult {

    // Result codes that count as a passed verification
    public static boolean isSuccessful(int result) {

        return result == 0 || result == 5 || result == 1;

    }


}
