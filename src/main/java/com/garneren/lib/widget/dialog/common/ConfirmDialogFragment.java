/*
 * Shows a two-button confirmation dialog configured through a Builder, which writes every text,
 * colour and flag into a Bundle and copies it into the fragment's arguments at build time.
 * onCreateView reads those arguments back and applies only the values that were set. It also wires
 * each button to its listener and falls back to dismiss when there is none. onCreate drops the
 * platform title bar, and onStart, which runs once the dialog window exists, clears the window
 * background and fixes the width.
 */
package com.garneren.lib.widget.dialog.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.DensityUtils;
import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

/**
 * Dialog with an optional icon and title, a description and two buttons, close on the left and
 * confirm on the right. Built with {@link Builder}:
 * <pre>
 *     new ConfirmDialogFragment.Builder()
 *             .setDesc("...")
 *             .setConfirmText("OK")
 *             .setOnConfirmListener(dialog -> dialog.dismiss())
 *             .build()
 *             .show(getSupportFragmentManager(), "ConfirmDialogFragment");
 * </pre>
 * The texts and colours are kept in the fragment's arguments, so they survive a re-creation; the
 * listeners are not, and a button without a listener just dismisses the dialog.
 */
public class ConfirmDialogFragment extends DialogFragment {

    /**
     * Argument keys shared by the Builder, which writes them, and onCreateView, which reads them;
     * renaming one side alone silently drops that setting.
     */
    private static final String KEY_ICON_RES = "iconRes";
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESC = "desc";
    private static final String KEY_CONFIRM_TEXT = "confirmText";
    private static final String KEY_CONFIRM_TEXT_COLOR = "confirmTextColor";
    private static final String KEY_CLOSE_TEXT = "closeText";
    private static final String KEY_CLOSE_TEXT_COLOR = "closeTextColor";
    private static final String KEY_HIDE_CANCEL_BUTTON = "hideCancelButton";
    private static final String KEY_TITLE_COLOR = "titleColor";
    private static final String KEY_DESC_COLOR = "descColor";

    /**
     * Set only by Builder.build and read when a button is clicked, so a null here makes that
     * button dismiss the dialog instead.
     */
    private OnConfirmListener<ConfirmDialogFragment> onConfirmListener;
    private OnCloseListener<ConfirmDialogFragment> onCloseListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for STYLE_NO_TITLE to remove the
        // title area; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_confirm_dialog, container, false);
        ImageView iconView = (ImageView) view.findViewById(R.id.widget_dialog_icon);
        TextView titleView = (TextView) view.findViewById(R.id.widget_dialog_title);
        TextView descView = (TextView) view.findViewById(R.id.widget_dialog_desc);
        TextView closeView = (TextView) view.findViewById(R.id.widget_dialog_close);
        View buttonDivider = view.findViewById(R.id.widget_dialog_button_divider);
        TextView confirmView = (TextView) view.findViewById(R.id.widget_dialog_confirm);

        // Arguments are null when the fragment is created without the Builder; an empty Bundle
        // makes every lookup below fall back: getInt gives 0, getCharSequence null and getBoolean
        // false.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        int iconRes = args.getInt(KEY_ICON_RES);
        // A missing key reads as 0, so 0 means "no icon" and the icon view is left as the layout
        // defines it.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        CharSequence title = args.getCharSequence(KEY_TITLE);
        // TextUtils.isEmpty treats null and "" alike, so setTitle("") behaves like never calling
        // setTitle.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        CharSequence desc = args.getCharSequence(KEY_DESC);
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(View.VISIBLE);
        }
        // Colours are checked with containsKey because every int is a valid colour:
        // setTitleColor(0) stores 0 (fully transparent), which a plain getInt could not tell apart
        // from an unset key.
        if (args.containsKey(KEY_TITLE_COLOR)) {
            titleView.setTextColor(args.getInt(KEY_TITLE_COLOR));
        }
        if (args.containsKey(KEY_DESC_COLOR)) {
            descView.setTextColor(args.getInt(KEY_DESC_COLOR));
        }
        // containsKey lets an explicit setConfirmText(null) clear the layout's text, while leaving
        // it unset keeps the layout's default.
        if (args.containsKey(KEY_CONFIRM_TEXT)) {
            confirmView.setText(args.getCharSequence(KEY_CONFIRM_TEXT));
        }
        if (args.containsKey(KEY_CONFIRM_TEXT_COLOR)) {
            confirmView.setTextColor(args.getInt(KEY_CONFIRM_TEXT_COLOR));
        }
        if (args.containsKey(KEY_CLOSE_TEXT)) {
            closeView.setText(args.getCharSequence(KEY_CLOSE_TEXT));
        }
        if (args.containsKey(KEY_CLOSE_TEXT_COLOR)) {
            closeView.setTextColor(args.getInt(KEY_CLOSE_TEXT_COLOR));
        }
        // Missing key reads false, so the close button shows unless hiding is asked for; the
        // divider goes with it so the confirm button is not left beside a stray separator.
        if (args.getBoolean(KEY_HIDE_CANCEL_BUTTON)) {
            closeView.setVisibility(View.GONE);
            buttonDivider.setVisibility(View.GONE);
        }

        // The listener receives the fragment and is responsible for dismissing it; only when no
        // listener is set does the click dismiss on its own.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ConfirmDialogFragment.this);
                } else {
                    dismiss();
                }
            }
        });
        // This runs only for the close button; a back press or outside touch on a cancelable
        // dialog dismisses without calling onCloseListener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose(ConfirmDialogFragment.this);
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
        // The layout draws its own rounded panel; the window is only sized to it.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is fixed at dp2px(270) with height wrapping the content; doing this in onStart
            // reapplies it each time the fragment starts.
            window.setLayout(DensityUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {

        /**
         * Setters write into this Bundle, so calling a setter twice overwrites the key and the
         * last value wins.
         */
        private final Bundle args = new Bundle();
        /**
         * A boolean field starts false, so a built dialog cannot be dismissed by back or outside
         * touches unless setCancelable(true) is called.
         */
        private boolean cancelable;
        private OnConfirmListener<ConfirmDialogFragment> onConfirmListener;
        private OnCloseListener<ConfirmDialogFragment> onCloseListener;

        /**
         * Icon above the title; none by default.
         */
        public Builder setIconRes(@DrawableRes int iconRes) {
            args.putInt(KEY_ICON_RES, iconRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            args.putCharSequence(KEY_TITLE, title);
            return this;
        }

        public Builder setTitleColor(int color) {
            args.putInt(KEY_TITLE_COLOR, color);
            return this;
        }

        public Builder setDescColor(int color) {
            args.putInt(KEY_DESC_COLOR, color);
            return this;
        }

        /**
         * Same as setCloseTextColor: the close button is the cancel one.
         */
        public Builder setCancelTextColor(int color) {
            // Writes the same key as setCloseTextColor, so whichever of the two is called last
            // decides the colour.
            return setCloseTextColor(color);
        }

        public Builder setDesc(CharSequence desc) {
            args.putCharSequence(KEY_DESC, desc);
            return this;
        }

        /**
         * Right button's text; "确定" by default.
         */
        public Builder setConfirmText(CharSequence confirmText) {
            args.putCharSequence(KEY_CONFIRM_TEXT, confirmText);
            return this;
        }

        public Builder setConfirmTextColor(int color) {
            args.putInt(KEY_CONFIRM_TEXT_COLOR, color);
            return this;
        }

        /**
         * Left button's text; "取消" by default.
         */
        public Builder setCloseText(CharSequence closeText) {
            args.putCharSequence(KEY_CLOSE_TEXT, closeText);
            return this;
        }

        public Builder setCloseTextColor(int color) {
            args.putInt(KEY_CLOSE_TEXT_COLOR, color);
            return this;
        }

        /**
         * true leaves the confirm button alone on the button row.
         */
        public Builder setHideCancelButton(boolean hide) {
            args.putBoolean(KEY_HIDE_CANCEL_BUTTON, hide);
            return this;
        }

        /**
         * Whether back and outside touches dismiss the dialog; false by default.
         */
        /**
         * Same as setHideCancelButton: the close button is the cancel one.
         */
        public Builder setHideCloseButton(boolean hide) {
            // Shares the key of setHideCancelButton; the last call of either wins.
            return setHideCancelButton(hide);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener<ConfirmDialogFragment> listener) {
            this.onConfirmListener = listener;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener<ConfirmDialogFragment> listener) {
            this.onCloseListener = listener;
            return this;
        }

        public ConfirmDialogFragment build() {
            ConfirmDialogFragment fragment = new ConfirmDialogFragment();
            // The Bundle copy means later setter calls on this Builder do not change a fragment
            // already built, so one Builder can build several independent dialogs.
            fragment.setArguments(new Bundle(args));
            // Set on the fragment rather than in the arguments; DialogFragment applies it to the
            // dialog it creates.
            fragment.setCancelable(cancelable);
            fragment.onConfirmListener = onConfirmListener;
            fragment.onCloseListener = onCloseListener;
            return fragment;
        }
    }
}
