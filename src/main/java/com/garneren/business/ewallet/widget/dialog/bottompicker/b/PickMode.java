/*
 * Three date layouts a picker can be configured with through PickerConfig.setMode.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.b;

public enum PickMode {
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY
}
