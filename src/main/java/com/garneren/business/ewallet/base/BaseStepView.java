package com.garneren.business.ewallet.base;

/**
 * A page that goes through steps.
 */
public interface BaseStepView extends BaseView {
}
