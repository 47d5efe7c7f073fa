package com.garneren.business.user;

/**
 * The outcome of a certification started through UserService: the same as a
 * {@link CertificationCallback}.
 */
public interface CertificationListener extends CertificationCallback {
}
