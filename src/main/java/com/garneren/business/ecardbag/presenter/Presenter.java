package com.garneren.business.ecardbag.presenter;

/**
 * The e-card presenters. Each keeps its own requests, cleared when its page goes.
 */
public interface Presenter {
}
