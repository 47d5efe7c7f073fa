package com.garneren.business.user.event;

/**
 * The account was signed out or closed; the account pages close on it.
 */
public class UserLogoutEvent {
}
