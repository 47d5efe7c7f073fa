/*
 * Holds settings for a dialog bound to BottomChoiceDialog listeners: cancel flags, margins, texts,
 * a list of items and three listeners. Callers fill the public fields of DialogParamsBuilder and
 * then call apply(target), which copies each field into a DialogParams through its setter; the
 * values are then read back through getters. The builder starts cancelOnTouchOutside and
 * cancelOnBackPressed at true. DialogParams itself starts every field at false, 0 or null, so an
 * instance that never went through apply() has both cancel flags false.
 */
package com.garneren.business.ewallet.widget.dialog.config;

import com.garneren.business.ewallet.widget.dialog.ChoiceListener;
import com.garneren.business.ewallet.widget.dialog.bottomchoice.BottomChoiceDialog;
import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.business.ewallet.widget.dialog.DialogConfirmListener;

import java.util.ArrayList;

/**
 * Plain settings holder for a BottomChoiceDialog. Setters do no checks, so null text, null listeners and
 * zero margins pass through unchanged.
 */
public class DialogParams {
    /**
     * cancelable defaults to false, both here and in DialogParamsBuilder.
     */
    private boolean cancelable;
    private int horizontalMargin;
    private int verticalMargin;
    private CharSequence title;
    private CharSequence subtitle;
    /**
     * This flag is false by default in this class, but DialogParamsBuilder starts both cancel
     * flags at true. The value therefore depends on whether apply() was used.
     */
    private boolean cancelOnTouchOutside;
    private boolean cancelOnBackPressed;
    private CharSequence message;
    private CharSequence closeText;
    /**
     * items holds the caller's list reference as it is: no copy is made, and null stays null.
     */
    private ArrayList<CharSequence> items;
    private DialogConfirmListener<BottomChoiceDialog> itemListener;
    private CloseListener<BottomChoiceDialog> closeListener;
    private ChoiceListener<BottomChoiceDialog> choiceListener;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelOnTouchOutside() {
        return cancelOnTouchOutside;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    public boolean isCancelOnBackPressed() {
        return cancelOnBackPressed;
    }

    public void setCancelOnBackPressed(boolean cancelOnBackPressed) {
        this.cancelOnBackPressed = cancelOnBackPressed;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public int getVerticalMargin() {
        return verticalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        this.verticalMargin = verticalMargin;
    }

    public void setHorizontalMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public ArrayList<CharSequence> getItems() {
        return items;
    }

    /**
     * Later changes the caller makes to this list show up through getItems(), since the same
     * object is kept.
     */
    public void setItems(ArrayList<CharSequence> items) {
        this.items = items;
    }

    public CharSequence getCloseText() {
        return closeText;
    }

    public void setCloseText(CharSequence closeText) {
        this.closeText = closeText;
    }

    public DialogConfirmListener<BottomChoiceDialog> getItemListener() {
        return itemListener;
    }

    public void setItemListener(DialogConfirmListener<BottomChoiceDialog> itemListener) {
        this.itemListener = itemListener;
    }

    public CloseListener<BottomChoiceDialog> getCloseListener() {
        return closeListener;
    }

    public void setCloseListener(CloseListener<BottomChoiceDialog> closeListener) {
        this.closeListener = closeListener;
    }

    public ChoiceListener<BottomChoiceDialog> getChoiceListener() {
        return choiceListener;
    }

    public void setChoiceListener(ChoiceListener<BottomChoiceDialog> choiceListener) {
        this.choiceListener = choiceListener;
    }

    /**
     * The builder has public mutable fields and no validation. Applying one builder to several
     * DialogParams leaves them all sharing its items list and listener objects.
     */
    public static class DialogParamsBuilder {
        public boolean cancelable;
        public int horizontalMargin;
        public int verticalMargin;
        public CharSequence title;
        public CharSequence subtitle;
        /**
         * Only these two fields start at true. Every other field takes the Java default of false,
         * 0 or null.
         */
        public boolean cancelOnTouchOutside = true;
        public boolean cancelOnBackPressed = true;
        public CharSequence message;
        public CharSequence closeText;
        public ArrayList<CharSequence> items;
        public DialogConfirmListener<BottomChoiceDialog> itemListener;
        public CloseListener<BottomChoiceDialog> closeListener;
        public ChoiceListener<BottomChoiceDialog> choiceListener;

        /**
         * apply() overwrites all 13 fields of the target, nulls and zeros included. Applying an
         * untouched builder therefore resets earlier settings: a title set before becomes null,
         * while both cancel flags become true.
         */
        public void apply(DialogParams dialogParams) {
            dialogParams.setCancelable(cancelable);
            dialogParams.setHorizontalMargin(horizontalMargin);
            dialogParams.setVerticalMargin(verticalMargin);
            dialogParams.setTitle(title);
            dialogParams.setSubtitle(subtitle);
            dialogParams.setCancelOnTouchOutside(cancelOnTouchOutside);
            dialogParams.setCancelOnBackPressed(cancelOnBackPressed);
            dialogParams.setMessage(message);
            dialogParams.setCloseText(closeText);
            dialogParams.setItems(items);
            dialogParams.setItemListener(itemListener);
            dialogParams.setCloseListener(closeListener);
            dialogParams.setChoiceListener(choiceListener);
        }
    }
}
