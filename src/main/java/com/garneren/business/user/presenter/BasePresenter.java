package com.garneren.business.user.presenter;

/**
 * The account presenters. Each keeps its own requests, dropped when its page goes.
 */
public interface BasePresenter {
}
