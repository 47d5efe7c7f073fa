package com.garneren.business.businessfingerprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup whose radio buttons may sit inside other layouts (each option row wraps its button).
 * A plain RadioGroup only links its direct RadioButton children, so a button nested in a row would
 * stay checked next to the others; here every nested button checks through the group.
 */
public class PaRadioGroup extends RadioGroup {

    /**
     * True while check() updates the buttons, so the changes it makes are not taken for taps.
     */
    private boolean checking;

    private final CompoundButton.OnCheckedChangeListener nestedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only a button the user checked moves the choice; unchecking the others is check()'s.
            if (!checking && isChecked) {
                check(buttonView.getId());
            }
        }
    };

    public PaRadioGroup(Context context) {
        super(context);
    }

    public PaRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void check(int id) {
        checking = true;
        super.check(id);
        checking = false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Direct RadioButtons are already handled by RadioGroup; rows are searched for theirs.
        if (child instanceof ViewGroup) {
            linkNestedButtons((ViewGroup) child);
        }
    }

    private void linkNestedButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            if (view instanceof RadioButton) {
                if (view.getId() == View.NO_ID) {
                    view.setId(View.generateViewId());
                }
                ((RadioButton) view).setOnCheckedChangeListener(nestedListener);
                if (((RadioButton) view).isChecked()) {
                    check(view.getId());
                }
            } else if (view instanceof ViewGroup) {
                linkNestedButtons((ViewGroup) view);
            }
        }
    }
}
