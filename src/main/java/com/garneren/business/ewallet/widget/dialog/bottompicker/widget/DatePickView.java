/*
 * Shows a year column and a month column, starting at the current year and month, with years 2000
 * to 2030 and months 1 to 12; the formatters label rows with the year and month characters, with
 * months padded to two digits. Turning the year column calls update, which can narrow or restore
 * the month range under a rule stored by setSpecialRule, and currentYear and currentMonth track
 * the selection for the getters. setSpecialRule only stores its six values; they take effect at
 * the next update.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.garneren.business.ewallet.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 日期选择组件
 * 支持如下功能
 * 精确到月
 * 可指定某年的月份范围
 */
public class DatePickView extends FrameLayout {

    private int minYear = 2000;
    private int maxYear = 2030;

    /**
     * -1 marks the rule as unset. hasSpecialRule looks only at fixedYear, so the rule applies once
     * fixedYear holds any other value.
     */
    private int fixedYear = -1;
    private int fixedStartMonth = -1;
    private int fixedEndMonth = -1;
    private int rangeYear = -1;
    private int rangeStartMonth = -1;
    private int rangeEndMonth = -1;

    NumberPicker yearPicker;
    NumberPicker monthPicker;
    private int currentMonth;
    private int currentYear;

    @SuppressLint("WrongConstant")
    public DatePickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The calendar reads the present moment, which becomes the initial selection.
        Calendar calendar = new GregorianCalendar();

        LayoutInflater.from(context).inflate(R.layout.ewallet_pay_date_pick_layout, this);
        yearPicker = (NumberPicker) this.findViewById(R.id.year);
        monthPicker = (NumberPicker) this.findViewById(R.id.month);
        yearPicker.setFormatter(yearFormatter);
        monthPicker.setFormatter(monthFormatter);
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                update(newVal);
                Log.e("jdoe", "onValueChange: oldVal: " + oldVal + " newVal: " + newVal);
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The month listener only records the new row; only year changes alter the month
                // range.
                currentMonth = newVal;
            }
        });
        // Both ranges are set before the values below, so the current year and month land inside
        // them.
        setMonthRange(1, 12);
        setYearRange(minYear, maxYear);
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 matches the 1 to 12 range; March gives 2 + 1 =
        // 3.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        yearPicker.setValue(currentYear);
        monthPicker.setValue(currentMonth);
    }

    /**
     * Sets the month range for the chosen year, then reads the month back. Example: with fixedYear
     * Y, fixedStartMonth 3, fixedEndMonth 12, rangeYear Y+1, rangeStartMonth 1 and rangeEndMonth
     * 6, choosing Y gives months 3 to 12 at 3. Choosing Y+1 gives 1 to 6 without setting a month,
     * and any other year gives 1 to 12, at 1 when coming from a narrower range and keeping the
     * month otherwise. If fixedYear equals rangeYear, that year gets
     * fixedStartMonth to fixedEndMonth, positioned at fixedEndMonth.
     */
    void update(int year) {
        if (hasSpecialRule()) {
            if (year == fixedYear) {
                setMonthRange(fixedStartMonth, fixedEndMonth);
                if (fixedYear == rangeYear) {
                    monthPicker.setValue(fixedEndMonth);
                } else {
                    monthPicker.setValue(fixedStartMonth);
                }
            } else {
                if (year == rangeYear) {
                    setMonthRange(rangeStartMonth, rangeEndMonth);

                    if (fixedYear == rangeYear) {
                        monthPicker.setValue(fixedEndMonth);
                    }
                } else {
                    int maxValue = monthPicker.getMaxValue();
                    if (monthPicker.getMinValue() != 1 || maxValue != 12) {
                        setMonthRange(1, 12);
                        monthPicker.setValue(1);
                    }
                }
            }
        }
        // The month is read back after any range change, so getCurrentMonth matches the row now
        // shown.
        currentMonth = monthPicker.getValue();
        currentYear = year;
    }

    /**
     * Applies the same wrap setting to both columns.
     */
    public void setCircle(boolean circle) {
        monthPicker.setWrapSelectorWheel(circle);
        yearPicker.setWrapSelectorWheel(circle);
    }

    public DatePickView(Context context) {
        this(context, null);
    }

    public DatePickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 有特殊的规则，不可直接通过setMinValue/setMaxValue实现
     *
     * @return true,触发特殊规则
     */
    private boolean hasSpecialRule() {
        return fixedYear != -1;
    }

    /**
     * 设置特殊规则
     * 如，开始日期的年与dead line的年相同时，需把月份限制在开始到截止时间内
     */
    public void setSpecialRule(int fixedYear, int fixedStartMonth, int fixedEndMonth, int rangeYear, int rangeStartMonth, int rangeEndMonth) {
        this.fixedYear = fixedYear;
        this.fixedStartMonth = fixedStartMonth;
        this.fixedEndMonth = fixedEndMonth;
        this.rangeYear = rangeYear;
        this.rangeStartMonth = rangeStartMonth;
        this.rangeEndMonth = rangeEndMonth;

    }

    public int getCurrentYear() {
        return currentYear;
    }

    public int getCurrentMonth() {
        return currentMonth;
    }

    public void setMonthRange(int start, int end) {
        monthPicker.setRange(start, end);
    }

    /**
     * currentMonth is not assigned here; only the month listener and update set it.
     */
    public void setMonth(int selectedMonth) {
        monthPicker.setValue(selectedMonth);
    }


    /**
     * update runs before the year column moves, so the month range and currentYear already fit the
     * new year when it is shown.
     */
    public void setYear(int selectedYear) {
        update(selectedYear);
        yearPicker.setValue(selectedYear);
    }

    public void setYearRange(int start, int end) {
        yearPicker.setRange(start, end);
    }

    NumberPicker.Formatter yearFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // For example, 2024 is shown as 2024 followed by the year character.
            return value + "年";
        }
    };
    NumberPicker.Formatter monthFormatter = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            // Months up to 9 get a leading zero, so 3 shows as 03 and 11 as 11, each followed by
            // the month character.
            if (value <= 9) {
                return "0" + value + "月";
            }
            return value + "月";
        }
    };
}
