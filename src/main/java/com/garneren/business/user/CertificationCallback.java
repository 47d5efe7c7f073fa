package com.garneren.business.user;

/**
 * Result of one certification started by UserManager.toCertification.
 */
public interface CertificationCallback {

    void onCertificationSuccess();

    void onCertificationFailed();

    void onCertificationCancled();
}
