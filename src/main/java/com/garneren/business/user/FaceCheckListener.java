package com.garneren.business.user;

/**
 * The outcome of a face check started through UserService: the same as a {@link FaceCheckCallback}.
 */
public interface FaceCheckListener extends FaceCheckCallback {
}
