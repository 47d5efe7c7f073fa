/*
 * Holds settings for a dialog typed on CommonDialog: texts, gravities, colors, sizes, a divider
 * flag, an animation choice, cancel flags and three listeners. Callers fill the public fields of
 * SheetDialogParamsBuilder and call apply(), which copies each field into an instance through its
 * setter; the values are read back through getters. Unlike DialogParamsBuilder, this builder gives
 * no field a non-default starting value. Both cancel flags therefore start false and animationType
 * starts null unless they are set.
 */
package com.garneren.business.ewallet.widget.dialog.config;

import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.business.ewallet.widget.dialog.DialogConfirmListener;
import com.garneren.business.ewallet.widget.dialog.DialogListener;

public class SheetDialogParams {
    /**
     * Every int field defaults to 0, and nothing here records whether a value was set, so an
     * explicit 0 and an unset field look the same.
     */
    private boolean cancelable;
    private int horizontalMargin;
    private int verticalMargin;

    private CharSequence title;
    private int titleGravity;
    private int titleColor;
    private CharSequence subtitle;
    private int messageGravity;
    private int messageColor;
    private int lineSpacingExtra;
    private boolean showDivider;
    private int itemHeight;
    private int itemMargin;
    private int buttonHeight;
    private int buttonColor;
    /**
     * Both cancel flags stay false unless set, since neither this class nor its builder gives them
     * another default.
     */
    private boolean cancelOnTouchOutside;
    private boolean cancelOnBackPressed;
    private CharSequence message;
    private CharSequence closeText;

    /**
     * The listener fields may be null, because the setters store whatever reference is passed.
     */
    private DialogConfirmListener<CommonDialog> itemListener;
    private DialogListener<CommonDialog> dialogListener;
    /**
     * animationType is null until set; the enum offers INSET and TRANSLATE_BOTTOM.
     */
    private AnimationType animationType;

    private CloseListener<CommonDialog> closeListener;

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

    public int getTitleGravity() {
        return titleGravity;
    }

    /**
     * The raw int is stored with no range check, so any value passes through.
     */
    public void setTitleGravity(int titleGravity) {
        this.titleGravity = titleGravity;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public int getMessageGravity() {
        return messageGravity;
    }

    public void setMessageGravity(int messageGravity) {
        this.messageGravity = messageGravity;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Returns null when no animation was chosen, both here and after apply() from a builder whose
     * animationType was left unset.
     */
    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public CharSequence getMessage() {
        return message;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemMargin() {
        return itemMargin;
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    public int getLineSpacingExtra() {
        return lineSpacingExtra;
    }

    public void setLineSpacingExtra(int lineSpacingExtra) {
        this.lineSpacingExtra = lineSpacingExtra;
    }

    public CharSequence getCloseText() {
        return closeText;
    }

    public void setCloseText(CharSequence closeText) {
        this.closeText = closeText;
    }

    public int getButtonHeight() {
        return buttonHeight;
    }

    public void setButtonHeight(int buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public DialogConfirmListener<CommonDialog> getItemListener() {
        return itemListener;
    }

    public void setItemListener(DialogConfirmListener<CommonDialog> itemListener) {
        this.itemListener = itemListener;
    }

    public CloseListener<CommonDialog> getCloseListener() {
        return closeListener;
    }

    /**
     * This close listener is typed on CommonDialog, unlike the close listener in DialogParams,
     * which is typed on BottomChoiceDialog, so the two cannot be swapped.
     */
    public void setCloseListener(CloseListener<CommonDialog> closeListener) {
        this.closeListener = closeListener;
    }

    public DialogListener<CommonDialog> getDialogListener() {
        return dialogListener;
    }

    public void setDialogListener(DialogListener<CommonDialog> dialogListener) {
        this.dialogListener = dialogListener;
    }

    /**
     * Fill the public fields, then call apply(). The builder keeps its values afterwards, so it
     * can be applied again to other SheetDialogParams instances.
     */
    public static class SheetDialogParamsBuilder {
        public boolean cancelable;
        public int horizontalMargin;
        public int verticalMargin;
        public CharSequence title;
        public int titleGravity;
        public int titleColor;
        public CharSequence subtitle;
        public int messageGravity;
        public int messageColor;
        public int lineSpacingExtra;
        public boolean showDivider;
        public int itemHeight;
        public int itemMargin;
        public int buttonHeight;
        public int buttonColor;
        /**
         * cancelOnTouchOutside starts false, unlike the matching field in
         * DialogParams.DialogParamsBuilder, which starts true.
         */
        public boolean cancelOnTouchOutside;
        public boolean cancelOnBackPressed;
        public CharSequence message;
        public CharSequence closeText;

        public DialogConfirmListener<CommonDialog> itemListener;
        public CloseListener<CommonDialog> closeListener;
        public DialogListener<CommonDialog> dialogListener;
        /**
         * animationType is left null unless assigned, and apply() copies the null as well.
         */
        public AnimationType animationType;

        /**
         * apply() copies all 23 fields through setters. The order differs from the declaration
         * order, but each setter only assigns one field, so the order has no effect. A builder
         * with only title set yields params whose other texts, listeners and animation are null
         * and whose numbers are 0.
         */
        public void apply(SheetDialogParams dialogParams) {
            dialogParams.setCancelable(cancelable);
            dialogParams.setCancelOnTouchOutside(cancelOnTouchOutside);
            dialogParams.setCancelOnBackPressed(cancelOnBackPressed);
            dialogParams.setHorizontalMargin(horizontalMargin);
            dialogParams.setVerticalMargin(verticalMargin);
            dialogParams.setTitle(title);
            dialogParams.setTitleGravity(titleGravity);
            dialogParams.setTitleColor(titleColor);
            dialogParams.setSubtitle(subtitle);
            dialogParams.setLineSpacingExtra(lineSpacingExtra);
            dialogParams.setMessageGravity(messageGravity);
            dialogParams.setMessageColor(messageColor);
            dialogParams.setShowDivider(showDivider);
            dialogParams.setMessage(message);
            dialogParams.setItemHeight(itemHeight);
            dialogParams.setItemMargin(itemMargin);
            dialogParams.setCloseText(closeText);
            dialogParams.setButtonHeight(buttonHeight);
            dialogParams.setButtonColor(buttonColor);
            dialogParams.setAnimationType(animationType);
            dialogParams.setItemListener(itemListener);
            dialogParams.setCloseListener(closeListener);
            dialogParams.setDialogListener(dialogListener);
        }
    }
}
