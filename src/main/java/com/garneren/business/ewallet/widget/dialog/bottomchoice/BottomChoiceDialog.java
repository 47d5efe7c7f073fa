/*
 * Shows a dialog anchored to the bottom of the screen, at full width, with a vertical list of text
 * choices, an optional title and a close button. Callers set it up through Builder, which packs
 * items, texts and listener Messages into the fragment arguments. The lifecycle methods then read
 * those arguments back by the same keys. onCreate picks the frameless style, onViewCreated binds
 * the list, title and close button, and onStart resizes the window once it exists. Tapping a row
 * passes its position to dispatchChoice, and tapping close goes through sendListenerMessage with
 * the key that build() used for the close listener.
 */
package com.garneren.business.ewallet.widget.dialog.bottomchoice;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garneren.business.ewallet.R;
import com.garneren.lib.widget.DensityUtils;
import com.garneren.business.ewallet.widget.dialog.BaseDialogFragment;
import com.garneren.business.ewallet.widget.dialog.ChoiceListener;
import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.lib.adapter.recycler.BaseRecyclerAdapter;
import com.garneren.lib.adapter.recycler.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomChoiceDialog extends BaseDialogFragment {

    /**
     * These argument keys are shared by build() and onViewCreated(). Renaming a key on one side
     * alone makes the lookup on the other side miss.
     */
    private static final String ITEMS_KEY = "items";
    private static final String TITLE_KEY = "title";
    private static final String CLOSE_TEXT_KEY = "closeText";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // and not in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.EwalletBottomChoiceDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is read here, after super.onStart(), because the dialog window exists by
        // then. Bottom gravity with full width and wrap-content height turns the dialog into a
        // sheet along the bottom edge of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout params, so the window size set in
        // onStart decides the width and height.
        return inflater.inflate(R.layout.ewallet_widget_dialog_bottom_choice, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ewallet_widget_bg_list_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // build() adds the items key only for a non-null list, so when the key is absent the empty
        // list passed here is the fallback.
        ArrayList<CharSequence> list = getArgument(ITEMS_KEY, new ArrayList<CharSequence>());
        ChoiceAdapter adapter = new ChoiceAdapter(list);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // position is the index of the tapped row in list, for example 0 for the first
                // choice.
                dispatchChoice(position);
            }
        });
        adapter.attachToRecyclerView(recyclerView);

        TextView tvTitle = view.findViewById(R.id.title);
        // build() omits the title key when the title is null or empty. An untitled dialog
        // therefore reaches this check through the "" fallback, and the title view is hidden.
        CharSequence title = getArgument(TITLE_KEY, "");
        if ("".equals(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        tvTitle.setText(title);

        TextView tvClose = view.findViewById(R.id.close);
        // build() stores closeText only when it is non-empty. Otherwise the literal fallback
        // passed here becomes the close button label.
        tvClose.setText(getArgument(CLOSE_TEXT_KEY, "取消"));
        // The handler looks up "onCloseListener", which must stay equal to the key build() stores
        // the close listener's Message under.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss by default unless a close listener handled it
                if (!sendListenerMessage("onCloseListener")) {
                    dismiss();
                }
            }
        });
    }

    /**
     * The adapter is an inner class, not a static one, because convert() calls the fragment's
     * getResources(). Rows can only be bound while the fragment is attached.
     */
    class ChoiceAdapter extends BaseRecyclerAdapter<CharSequence, ItemViewHolder> {

        public ChoiceAdapter(List<CharSequence> data) {
            super(R.layout.ewallet_widget_item_bottom_choice, data);
        }

        @Override
        protected void convert(ItemViewHolder holder, CharSequence item) {
            // Each entry must be non-null, since toString() is called on it before anything else.
            String text = item.toString();
            // Text after the first line break is shown smaller, in the explain color
            if (text.contains("\n")) {
                // The builder starts from item and not from text, so any spans already on the item
                // are kept. For "Balance\nAvailable 12.00" the first newline is at index 7 and the
                // length is 23. Both spans then cover indices 7 to 23, which is the newline plus
                // the second line, while "Balance" keeps the row's default style.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(item);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ewallet_dialog_explain_text)), text.indexOf("\n"), item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // AbsoluteSizeSpan(int) takes pixels, so the 13 goes through DensityUtils.dpToPx
                // first. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span out of
                // the span.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(13.0F)), text.indexOf("\n"), item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setText(R.id.text, spannableString);
            } else {
                holder.setText(R.id.text, item);
            }
        }
    }

    /**
     * Builder only collects values in its fields and checks nothing until build(). Each build()
     * call makes a new dialog from the current values.
     */
    public static class Builder {
        ArrayList<CharSequence> items;
        CharSequence title;
        CharSequence closeText;
        CloseListener<BottomChoiceDialog> closeListener;
        ChoiceListener<BottomChoiceDialog> choiceListener;

        public Builder setItems(ArrayList<CharSequence> items) {
            this.items = items;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setCloseText(CharSequence closeText) {
            this.closeText = closeText;
            return this;
        }

        public Builder setCloseListener(CloseListener<BottomChoiceDialog> closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setChoiceListener(ChoiceListener<BottomChoiceDialog> choiceListener) {
            this.choiceListener = choiceListener;
            return this;
        }

        public BottomChoiceDialog build() {
            BottomChoiceDialog dialog = new BottomChoiceDialog();
            Bundle args = new Bundle();

            if (items != null) {
                // The ArrayList is Serializable, but its CharSequence entries must be serializable
                // too (String is) for the arguments to survive being parcelled, for example when
                // the fragment state is saved.
                args.putSerializable(ITEMS_KEY, items);
            }

            if (!TextUtils.isEmpty(title)) {
                args.putCharSequence(TITLE_KEY, title);
            }

            if (!TextUtils.isEmpty(closeText)) {
                args.putCharSequence(CLOSE_TEXT_KEY, closeText);
            }

            if (choiceListener != null) {
                // A listener cannot go into a Bundle directly. It is carried in a Message, which
                // is Parcelable, made by the new dialog's obtainMessage with the code 4.
                Message msg = dialog.obtainMessage(4, choiceListener);
                args.putParcelable("onSingleChoiceListener", msg);
            }

            if (closeListener != null) {
                // The close listener is stored under the same "onCloseListener" key that the close
                // button handler passes to sendListenerMessage.
                Message msg = dialog.obtainMessage(3, closeListener);
                args.putParcelable("onCloseListener", msg);
            }

            dialog.setArguments(args);
            // Every build sets cancelable to true, and Builder has no setter to change it.
            dialog.setCancelable(true);
            return dialog;
        }
    }

}
