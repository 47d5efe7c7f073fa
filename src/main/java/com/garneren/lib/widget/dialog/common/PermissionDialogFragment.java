/*
 * Shows a one-button notice dialog with an optional image and a message, configured through a
 * Builder whose values are copied into the fragment's arguments at build time. onCreateView
 * applies the image, message and button text and wires the button to the listener, or to dismiss
 * without one. onStart decides outside-touch cancelling from both the cancelable flag and a stored
 * preference, then clears the window background and fixes the width.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.OnConfirmListener;

/**
 * Notice dialog: an image, a message and one confirm button. Built with {@link Builder}, like
 * {@link ConfirmDialogFragment}; without a listener the button just dismisses the dialog.
 */
public class PermissionDialogFragment extends DialogFragment {

    private static final String KEY_IMAGE_RES = "imageRes";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_CONFIRM_TEXT = "confirmText";
    private static final String KEY_CANCELED_ON_TOUCH_OUTSIDE = "canceledOnTouchOutside";

    private OnConfirmListener<PermissionDialogFragment> onConfirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_permission_dialog, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.widget_dialog_image);
        TextView messageView = (TextView) view.findViewById(R.id.widget_dialog_message);
        TextView confirmView = (TextView) view.findViewById(R.id.widget_dialog_confirm);

        // Guards against a fragment created without the Builder; lookups then fall back to 0, null
        // and the given defaults.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A missing key reads as 0, which is taken as "no image".
        int imageRes = args.getInt(KEY_IMAGE_RES);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
            imageView.setVisibility(View.VISIBLE);
        }
        // Set unconditionally: with no message in the arguments the view gets null and shows no
        // text.
        messageView.setText(args.getCharSequence(KEY_MESSAGE));
        // containsKey distinguishes an explicit setConfirmText(null), which clears the text, from
        // never calling it, which keeps the layout's text.
        if (args.containsKey(KEY_CONFIRM_TEXT)) {
            confirmView.setText(args.getCharSequence(KEY_CONFIRM_TEXT));
        }
        // With a listener the dialog stays open until the listener dismisses it; without one a
        // click dismisses.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(PermissionDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The outside-touch flag defaults to true when absent. Cancelable true with no flag gives
        // true, cancelable true with the flag false gives false, and cancelable false gives false
        // whatever the flag says.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Only a cancelable dialog may close on an outside touch; setting true would make it cancelable.
        getDialog().setCanceledOnTouchOutside(isCancelable() && args.getBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, true));
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Same fixed width of dp2px(270) with wrapped height as ConfirmDialogFragment.
            window.setLayout(DensityUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        private final Bundle args = new Bundle();
        /**
         * Starts true, unlike ConfirmDialogFragment's Builder, so this dialog can be dismissed by
         * back unless turned off.
         */
        private boolean cancelable = true;
        private OnConfirmListener<PermissionDialogFragment> onConfirmListener;

        /**
         * Whether back dismisses the dialog; true by default. false also keeps outside touches
         * from dismissing it.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside the panel dismisses a cancelable dialog; true by default.
         */
        public Builder setCanceledOnTouchOutside(boolean cancel) {
            // Stored in the arguments and only read in onStart, where it is combined with the
            // cancelable flag.
            args.putBoolean(KEY_CANCELED_ON_TOUCH_OUTSIDE, cancel);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * Image above the message; none by default.
         */
        public Builder setImageResource(@DrawableRes int imageRes) {
            args.putInt(KEY_IMAGE_RES, imageRes);
            return this;
        }

        /**
         * Button text; "确定" by default.
         */
        public Builder setConfirmText(CharSequence confirmText) {
            args.putCharSequence(KEY_CONFIRM_TEXT, confirmText);
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener<PermissionDialogFragment> listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public PermissionDialogFragment build() {
            PermissionDialogFragment fragment = new PermissionDialogFragment();
            // Copying the Bundle keeps later setter calls from reaching a fragment already built.
            fragment.setArguments(new Bundle(args));
            fragment.setCancelable(cancelable);
            fragment.onConfirmListener = onConfirmListener;
            return fragment;
        }
    }
}
