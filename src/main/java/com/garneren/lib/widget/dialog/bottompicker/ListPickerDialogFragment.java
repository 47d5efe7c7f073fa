/*
 * Bottom-sheet list picker whose settings are written into the fragment by its Builder before it
 * is shown. onCreateView copies those fields onto the views: the title and button texts, the
 * cancel button's visibility, and the wheel's range, labels, start index and wrapping. onStart
 * then turns the window into a full-width, transparent sheet at the bottom of the screen. Each
 * button calls its listener if one is set, leaving dismissal to that listener, or otherwise
 * dismisses the dialog itself. getPosition reads the live wheel once it exists and the start index
 * before that.
 */
package com.garneren.lib.widget.dialog.bottompicker;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.garneren.lib.widget.R;
import com.garneren.lib.widget.dialog.OnCloseListener;
import com.garneren.lib.widget.dialog.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker at the bottom of the screen: a title, the items on a wheel, and cancel and confirm
 * buttons, which go to their listeners (the dialog stays open until they dismiss it). getPosition
 * is the item on the wheel.
 */
public class ListPickerDialogFragment extends DialogFragment {

    private CharSequence title;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private boolean canceledOnTouchOutside;
    private boolean closeVisible = true;
    private boolean cyclic;
    /**
     * Empty by default, in which case the wheel gets no range or labels.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Start index; used to seed the wheel and as getPosition's answer before the view exists.
     */
    private int position;
    /**
     * Null until onCreateView runs.
     */
    private NumberPicker picker;
    private OnConfirmListener<DialogFragment> onConfirmListener;
    private OnCloseListener<DialogFragment> onCloseListener;

    /**
     * The item on the wheel now.
     */
    public int getPosition() {
        return picker != null ? picker.getValue() : position;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is null when the fragment is not shown as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The Builder only stores this flag, and it takes effect here once the dialog exists.
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        View view = inflater.inflate(R.layout.widget_list_picker_dialog, container, false);
        ((TextView) view.findViewById(R.id.widget_list_picker_title)).setText(title);
        TextView cancelView = view.findViewById(R.id.widget_list_picker_cancel);
        TextView confirmView = view.findViewById(R.id.widget_list_picker_confirm);
        cancelView.setText(cancelText);
        // GONE takes the cancel button out of the layout instead of leaving an empty gap.
        cancelView.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        confirmView.setText(confirmText);
        picker = view.findViewById(R.id.widget_list_picker_wheel);
        if (!items.isEmpty()) {
            picker.setMinValue(0);
            // The range is the item indices, e.g. 3 items give 0 to 2.
            picker.setMaxValue(items.size() - 1);
            picker.setDisplayedValues(items.toArray(new String[0]));
            // Set after the range, so NumberPicker keeps the value within 0 to size-1.
            picker.setValue(position);
        }
        picker.setWrapSelectorWheel(cyclic);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener owns closing; the dialog stays open unless it calls dismiss.
                if (onCloseListener != null) {
                    onCloseListener.onClose(ListPickerDialogFragment.this);
                } else {
                    // With no listener set, the button simply closes the picker.
                    dismiss();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ListPickerDialogFragment.this);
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
        // The dialog's window exists by onStart, so the layout and gravity are set here.
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background show.
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as its content, anchored at the bottom.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static class Builder {
        /**
         * Every setter writes into this one instance, and each build() call returns that same
         * fragment.
         */
        private final ListPickerDialogFragment fragment = new ListPickerDialogFragment();

        public Builder setTitle(CharSequence title) {
            fragment.title = title;
            return this;
        }

        public Builder setCancelText(CharSequence cancelText) {
            fragment.cancelText = cancelText;
            return this;
        }

        /** Same as setCancelText. */
        public Builder setCloseText(CharSequence closeText) {
            return setCancelText(closeText);
        }

        /** Whether the cancel text shows. */
        public Builder setCloseVisible(boolean visible) {
            fragment.closeVisible = visible;
            return this;
        }

        /** Whether the back key closes the picker. */
        public Builder setCancelable(boolean cancelable) {
            fragment.setCancelable(cancelable);
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            fragment.confirmText = confirmText;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            fragment.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * The items, and the one the wheel starts at.
         */
        public Builder setItems(List<String> items, int position) {
            // Copied, so later changes to the caller's list do not reach the picker.
            fragment.items = new ArrayList<>(items);
            fragment.position = position;
            return this;
        }

        /**
         * Whether the wheel goes round from the last item to the first.
         */
        public Builder setCyclic(boolean cyclic) {
            fragment.cyclic = cyclic;
            return this;
        }

        /**
         * When set, confirming no longer dismisses the dialog by itself.
         */
        public Builder setOnConfirmListener(OnConfirmListener<DialogFragment> listener) {
            fragment.onConfirmListener = listener;
            return this;
        }

        public Builder setOnCloseListener(OnCloseListener<DialogFragment> listener) {
            fragment.onCloseListener = listener;
            return this;
        }

        public ListPickerDialogFragment build() {
            return fragment;
        }
    }
}
