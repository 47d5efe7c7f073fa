/*
 * Animation choices that SheetDialogParams can carry; its field stays null until one is set.
 */
package com.garneren.business.ewallet.widget.dialog.config;

public enum AnimationType {
    INSET, TRANSLATE_BOTTOM
}
