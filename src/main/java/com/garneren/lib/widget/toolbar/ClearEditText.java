/*
 * Keeps a clear icon in the end slot of an AppCompatEditText in step with one rule: it shows only
 * while showClose is on, the field is focused and enabled, and its text is not empty. The text
 * watcher, onFocusChanged and setShowClose each re-check that rule. onFocusChange applies the same
 * rule with a focus flag given from outside. A tap lifted over the icon empties the text, which
 * runs the watcher and so hides the icon.
 */
package com.garneren.lib.widget.toolbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.garneren.lib.widget.R;

/**
 * An input with a clear icon at its end, shown while it has focus and text. A tap on the icon
 * empties the input and then tells the IconDismissListener; every change of the text goes to the
 * TextChangeListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface TextChangeListener {
        void afterChange(String text);
    }

    public interface IconDismissListener {
        void onIconClick();
    }

    private TextChangeListener editTextChangeListener;
    private IconDismissListener iconDismissListener;
    /**
     * Shared by showClearIcon and onTouchEvent; its bounds set both its drawn size and the width
     * of the tap area.
     */
    private final Drawable clearIcon;
    private boolean showClose = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the platform's EditText look when the view is inflated from
        // XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = context.getResources().getDrawable(R.drawable.widget_ic_edit_clear);
        // setCompoundDrawables draws with the drawable's own bounds, so without these the icon
        // would have no size and the touch test would see zero width.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for every change, including setText from code, so the icon follows the text
                // whatever changed it.
                updateClearIcon();
                if (editTextChangeListener != null) {
                    editTextChangeListener.afterChange(s.toString());
                }
            }
        });
        // Sets the first state; a new field without focus starts without the icon.
        updateClearIcon();
    }

    public TextChangeListener getEditTextChangeListener() {
        return editTextChangeListener;
    }

    public void setEditTextChangeListener(TextChangeListener listener) {
        this.editTextChangeListener = listener;
    }

    public void setIconDismissListener(IconDismissListener listener) {
        this.iconDismissListener = listener;
    }

    /** false keeps the clear icon hidden. */
    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    /**
     * The focus of the view that types into this field (a custom keyboard) moved: the clear icon
     * follows it.
     */
    public void onFocusChange(android.view.View v, boolean hasFocus) {
        showClearIcon(showClose && hasFocus && isEnabled() && !TextUtils.isEmpty(getText()));
    }

    private void updateClearIcon() {
        // clearIcon is null only before the constructor assigns it, so this skips any call that
        // arrives earlier.
        if (clearIcon == null) {
            return;
        }
        showClearIcon(showClose && isFocused() && isEnabled() && !TextUtils.isEmpty(getText()));
    }

    private void showClearIcon(boolean show) {
        Drawable[] drawables = getCompoundDrawables();
        // Only slot 2, the right end, changes; the left, top and bottom drawables set elsewhere
        // are kept.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // The tap area runs from the icon's left edge to the view's right edge: width 600, right
        // padding 20 and icon width 48 give x >= 532. Only the lift is tested, so the down event
        // still reaches the superclass.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            // Emptying the text runs afterTextChanged first, which hides the icon and gives the
            // TextChangeListener an empty string, before the dismiss listener is called.
            setText("");
            if (iconDismissListener != null) {
                iconDismissListener.onIconClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * A limited field takes at most 20 characters, as a name field does.
     */
    public void setLimited(boolean limited) {
        // false sets an empty filter array, which also removes any other filter on the field; with
        // the limit a 21st character is refused.
        setFilters(limited ? new android.text.InputFilter[]{new android.text.InputFilter.LengthFilter(20)}
                : new android.text.InputFilter[0]);
    }
}
