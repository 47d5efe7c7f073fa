/*
 * Builds its views in the constructor, and the chained setters then fill in the title, the button
 * texts and the listener before show. Either button first dismisses the dialog and then calls the
 * matching listener method, if a listener is set.
 */
package com.garneren.business.ewallet.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;

/**
 * A question with a left and a right button; the listener hears which was tapped, and the dialog
 * closes.
 */
public class ConfirmDialog extends Dialog {

    /**
     * What the buttons do; both do nothing unless overridden.
     */
    public static class DialogListener {
        /**
         * Subclasses override only the side they need; the other side just closes the dialog.
         */
        public void onLeftClick() {
        }

        public void onRightClick() {
        }
    }

    private final TextView titleText;
    private final TextView leftButton;
    private final TextView rightButton;
    /**
     * May stay null; the buttons then only dismiss.
     */
    private DialogListener listener;

    public ConfirmDialog(Activity activity) {
        super(activity);
        // The layout has to be set before the findViewById calls, which would otherwise return
        // null.
        setContentView(R.layout.ewallet_confirm_dialog);
        titleText = findViewById(R.id.ewallet_confirm_dialog_title);
        leftButton = findViewById(R.id.ewallet_confirm_dialog_left);
        rightButton = findViewById(R.id.ewallet_confirm_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so the listener can open another dialog or finish
                // the activity without this one still on screen.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });
    }

    /**
     * A String argument picks this chainable overload instead of Dialog.setTitle(CharSequence),
     * and it sets the layout's own title view.
     */
    public ConfirmDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public ConfirmDialog setLeftButton(String text) {
        leftButton.setText(text);
        return this;
    }

    public ConfirmDialog setRightButton(String text) {
        rightButton.setText(text);
        return this;
    }

    /**
     * color: "#RRGGBB".
     */
    public ConfirmDialog setRightButton(String text, String color) {
        rightButton.setText(text);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        rightButton.setTextColor(Color.parseColor(color));
        return this;
    }

    public ConfirmDialog setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }
}
