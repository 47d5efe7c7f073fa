package com.garneren.lib.base.activity.presenter;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the presenters that work for an activity. Subscriptions go into disposables, and detach
 * disposes them and lets go of the activity.
 */
public class BasePresenter {

    protected Activity activity;
    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Attaches the activity that listens to this presenter's results.
     */
    public void setListener(Activity activity) {
        this.activity = activity;
    }

    public void detach() {
        disposables.clear();
        activity = null;
    }
}
