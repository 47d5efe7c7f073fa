/*
 * View contract for a step-based password flow that shows a numbered step and advances to the
 * next.
 */
package com.garneren.business.ewallet.business.pwd.view;

import com.garneren.business.ewallet.base.BaseStepView;

public interface PwdStepView extends BaseStepView {

    void showStep(int step);

    void goNext();
}
