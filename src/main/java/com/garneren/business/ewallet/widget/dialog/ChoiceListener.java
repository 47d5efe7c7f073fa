package com.garneren.business.ewallet.widget.dialog;

/**
 * An item of a dialog T was chosen.
 */
public interface ChoiceListener<T> {
    void onChoice(T instance, int position);
}
