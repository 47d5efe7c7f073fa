package com.garneren.business.user;

/**
 * The outcome of a sign-in started through UserService: the same as a {@link LoginCallback}.
 */
public interface LoginListener extends LoginCallback {
}
