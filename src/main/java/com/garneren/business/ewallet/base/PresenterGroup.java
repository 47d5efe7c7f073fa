/*
 * Lets one page drive several presenters as one BasePresenter: attachView and detachView are
 * passed to each member in the order the members were added.
 */
package com.garneren.business.ewallet.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Several presenters of one page, attached and detached together.
 */
public class PresenterGroup<P extends BasePresenter> extends BasePresenter {

    private final List<P> presenters = new ArrayList<>();

    @SafeVarargs
    public final void add(P... presenters) {
        // Appends in argument order; duplicates are kept, so a presenter added twice is attached
        // and detached twice.
        Collections.addAll(this.presenters, presenters);
    }

    @Override
    public void attachView(BaseView view) {
        for (P p : presenters) {
            p.attachView(view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        for (P p : presenters) {
            p.detachView(retainInstance);
        }
    }
}
