/*
 * Turns the settings collected in a CommonDialogBuilder into a Dialog when the fragment creates
 * it. The builder hands itself to the fragment, and the button handlers read the listeners from it
 * when they are tapped. A button with a listener only calls the listener and does not dismiss, so
 * the listener has to close the dialog. A button without one just dismisses. Settings left at 0 or
 * null keep the layout's defaults.
 */
package com.garneren.business.ewallet.widget.dialog.config;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.business.ewallet.widget.dialog.DialogConfirmListener;

/**
 * A message with a positive and an optional negative button, built by CommonDialogBuilder; the
 * positive button goes to its confirm listener, the negative to the close listener (each gets the
 * dialog and dismisses it).
 */
public class CommonDialog extends DialogFragment {

    /**
     * Held only in memory and never saved in the arguments, so a fragment that the system
     * recreates has null here.
     */
    private CommonDialogBuilder params;

    /**
     * Reads straight from the builder, so it needs a dialog made by build.
     */
    public CharSequence getMessage() {
        return params.message;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.ewallet_common_dialog);
        TextView message = dialog.findViewById(R.id.ewallet_common_dialog_message);
        TextView positive = dialog.findViewById(R.id.ewallet_common_dialog_positive);
        TextView negative = dialog.findViewById(R.id.ewallet_common_dialog_negative);
        if (params == null) {
            // rebuilt by the system without its builder: nothing to show
            dismissAllowingStateLoss();
            return dialog;
        }
        message.setText(params.message);
        message.setMaxLines(params.messageLines);
        style(message, params.messageTextSize, params.messageColor);
        positive.setText(params.positiveText);
        style(positive, params.positiveTextSize, params.positiveColor);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open when a listener is set; the listener decides whether to
                // call dismiss.
                if (params.positiveListener != null) {
                    params.positiveListener.onConfirm(CommonDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // Only null hides the negative button; an empty text still shows an empty button.
        if (params.negativeText == null) {
            negative.setVisibility(View.GONE);
        } else {
            negative.setText(params.negativeText);
            style(negative, params.negativeTextSize, params.negativeColor);
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.closeListener != null) {
                        params.closeListener.onClose(CommonDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
        }
        // Applies to the fragment; the builder's default of false means back and outside taps
        // leave the dialog open unless setCancelable(true) was called.
        setCancelable(params.cancelable);
        return dialog;
    }

    /**
     * 0 for either value leaves the layout's own size or color; a size of 16 is applied as 16 sp.
     * A color of 0 cannot be set through this path.
     */
    private static void style(TextView view, int size, int color) {
        if (size > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        if (color != 0) {
            view.setTextColor(color);
        }
    }

    public static class CommonDialogBuilder {
        CharSequence message;
        /**
         * No line limit unless setMessageLines is called.
         */
        int messageLines = Integer.MAX_VALUE;
        int messageTextSize;
        int messageColor;
        CharSequence positiveText;
        int positiveTextSize;
        int positiveColor;
        CharSequence negativeText;
        int negativeTextSize;
        int negativeColor;
        boolean cancelable;
        DialogConfirmListener<CommonDialog> positiveListener;
        CloseListener<CommonDialog> closeListener;

        public CommonDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CommonDialogBuilder setMessageLines(int lines) {
            messageLines = lines;
            return this;
        }

        public CommonDialogBuilder setMessageTextSize(int sp) {
            messageTextSize = sp;
            return this;
        }

        public CommonDialogBuilder setMessageColor(int color) {
            messageColor = color;
            return this;
        }

        public CommonDialogBuilder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public CommonDialogBuilder setPositiveTextSize(int sp) {
            positiveTextSize = sp;
            return this;
        }

        public CommonDialogBuilder setPositiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public CommonDialogBuilder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public CommonDialogBuilder setNegativeTextSize(int sp) {
            negativeTextSize = sp;
            return this;
        }

        public CommonDialogBuilder setNegativeColor(int color) {
            negativeColor = color;
            return this;
        }

        public CommonDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialogBuilder setPositiveListener(DialogConfirmListener<CommonDialog> listener) {
            positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setCloseListener(CloseListener<CommonDialog> listener) {
            closeListener = listener;
            return this;
        }

        public CommonDialog build() {
            CommonDialog dialog = new CommonDialog();
            // The dialog keeps this builder object itself, so builder calls made after build but
            // before the dialog is created still take effect.
            dialog.params = this;
            return dialog;
        }
    }
}
