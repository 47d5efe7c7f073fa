package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pickers' wheel: Android's NumberPicker with its range set in one call, telling its value
 * changes with itself as the picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The values from start to end; the displayed names are dropped first, since they must fit
     * the range.
     */
    public void setRange(int start, int end) {
        setDisplayedValues(null);
        setMinValue(start);
        setMaxValue(end);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
