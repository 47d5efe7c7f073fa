/*
 * Shows three linked NumberPicker columns for choosing a province, a city in it and a district in
 * that city, each row labelled with the toString of an element from nested lists. setData keeps
 * the lists and fills all three columns, placing each at a stored index; setSelection changes
 * those indices and refills when data is already present. When the user scrolls a column, the
 * shared change listener hides the soft keyboard, rebuilds the columns to its right and resets
 * them to row 0. It then reports the row index of all three columns to the registered listener.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garneren.business.ewallet.R;

import java.util.ArrayList;
import java.util.List;

public class CityPicker<T> extends FrameLayout {
    private static final String TAG = "CityPicker";
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    /**
     * Found by the numberpicker_input id, which findViewById resolves to the first matching view
     * in the inflated tree; hideKeyboard checks it first.
     */
    private final EditText inputText;
    private Context mContext;
    private boolean circle;
    private List<T> provinces;
    private List<List<T>> cities;
    private List<List<List<T>>> districts;
    /**
     * Read only by setData. Scrolling does not update them, so a later setSelection or setData
     * starts from these stored indices rather than from the rows currently shown.
     */
    private int provinceIndex = 0, cityIndex = 0, districtIndex = 0;

    public CityPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    public CityPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.mContext = context;

        // A layout attribute on the view can replace the default layout; the TypedArray is
        // recycled as soon as the id has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EwalletDatePicker, defStyle, 0);
        int layoutId = a.getResourceId(R.styleable.EwalletDatePicker_layout, R.layout.ewallet_widget_city_picker);
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout to this view, which must happen before the findViewById lookups
        // below.
        inflater.inflate(layoutId, this, true);


        // One listener serves all three columns. updateColumns runs before the values are read, so
        // after a province change the reported city and district indices are already reset to 0.
        // The three values passed on are row indices, not names.
        NumberPicker.OnValueChangeListener onChangeListener = new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hideKeyboard();
                updateColumns(picker);

                // Nothing is reported until setOnDateChangedListener has supplied a listener.
                if (listener != null) {
                    int year = provincePicker.getValue();
                    int month = cityPicker.getValue();
                    int day = districtPicker.getValue();

                    listener.onAddressChanged(year, month, day);
                }
            }
        };

        provincePicker = (NumberPicker) findViewById(R.id.province);
        provincePicker.setOnLongPressUpdateInterval(100);
        provincePicker.setOnValueChangedListener(onChangeListener);

        inputText = (EditText) findViewById(R.id.numberpicker_input);

        cityPicker = (NumberPicker) findViewById(R.id.city);
        cityPicker.setOnLongPressUpdateInterval(100);
        cityPicker.setOnValueChangedListener(onChangeListener);

        EditText cityInput = (EditText) findViewById(R.id.numberpicker_input);

        districtPicker = (NumberPicker) findViewById(R.id.country);
        districtPicker.setOnLongPressUpdateInterval(100);
        districtPicker.setOnValueChangedListener(onChangeListener);

        EditText districtInput = (EditText) findViewById(R.id.numberpicker_input);

    }

    public CityPicker(Context context) {
        this(context, null);
    }

    /**
     * Scrolling the province column rebuilds both lower columns, scrolling the city column
     * rebuilds only the district column, and a district change leaves every column as it is.
     */
    private void updateColumns(NumberPicker picker) {
        if (picker == provincePicker) {
            // Update city
            int province = provincePicker.getValue();
            List<String> cityNames = new ArrayList<String>();

            // Expects cities to hold an entry for every province row; a null entry counts as zero
            // cities.
            int citySize = cities.get(province) != null ? cities.get(province).size() : 0;
            for (int i = 0; i < citySize; i++) {
                String cityName = cities.get(province).get(i).toString();

                // A null name ends the list with three blank rows. For example, names A, null, C
                // give the rows A, blank, blank, blank, and C is not shown.
                if (cityName == null) {
                    cityNames.add("");
                    cityNames.add("");
                    cityNames.add("");
                    break;
                } else {
                    cityNames.add(cityName);
                }
            }

            // An empty list still gets one blank row, so the column always has at least one row
            // and its maximum never goes below 0.
            if (cityNames.size() == 0) {
                cityNames.add("");
            }
            String[] displayedCityValues = cityNames.toArray(new String[cityNames.size()]);
            cityPicker.invalidate();


            // The old labels are dropped before the maximum changes and the new ones are set after
            // it, so at no step is a label array paired with a range of a different size; five
            // cities give a maximum of 4.
            cityPicker.setDisplayedValues(null);
            int maxCityValue = displayedCityValues.length > 0 ? displayedCityValues.length - 1 : 0;
            cityPicker.setMaxValue(maxCityValue);
            cityPicker.setDisplayedValues(displayedCityValues);
            cityPicker.setMinValue(0);
            // The city column always goes back to its first row, and wrapping follows the flag
            // from setCircle.
            cityPicker.setValue(0);
            cityPicker.setWrapSelectorWheel(circle);

            // Update country
            int city = cityPicker.getValue();

            List<String> countryNames = new ArrayList<String>();
            // The district count is 0, giving one blank row, in any of these cases: the city list
            // or the district list for this province is null, that district list has no entry for
            // the city row, or that entry is null.
            int countrySize = cities.get(province) != null && districts.get(province) != null && districts.get(province).size() > city && districts.get(province).get(city) != null ? districts.get(province).get(city).size() : 0;
            for (int i = 0; i < countrySize; i++) {

                String countryName = districts.get(province).get(city).get(i).toString();
                if (countryName == null) {
                    countryNames.add("");
                    countryNames.add("");
                    countryNames.add("");
                    break;
                } else {
                    countryNames.add(countryName);

                }
            }
            if (countryNames.size() == 0) {
                countryNames.add("");
            }
            String[] displayedCountryValues = countryNames.toArray(new String[countryNames.size()]);
            districtPicker.invalidate();


            districtPicker.setDisplayedValues(null);
            int maxCountryValue = displayedCountryValues.length > 0 ? displayedCountryValues.length - 1 : 0;
            districtPicker.setMaxValue(maxCountryValue);
            districtPicker.setDisplayedValues(displayedCountryValues);
            districtPicker.setMinValue(0);
            districtPicker.setValue(0);
            districtPicker.setWrapSelectorWheel(circle);

        } else if (picker == cityPicker) {

            // Update country
            int province = provincePicker.getValue();
            // The province is read unchanged and the city is the row just scrolled to, so the
            // district rows come from districts.get(province).get(city).
            int city = cityPicker.getValue();

            List<String> countryNames = new ArrayList<String>();
            int countrySize = cities.get(province) != null && districts.get(province) != null && districts.get(province).size() > city && districts.get(province).get(city) != null ? districts.get(province).get(city).size() : 0;
            for (int i = 0; i < countrySize; i++) {
                String countryName = districts.get(province).get(city).get(i).toString();
                if (countryName == null) {
                    countryNames.add("");
                    countryNames.add("");
                    countryNames.add("");
                    break;
                } else {
                    countryNames.add(countryName);
                }
            }
            if (countryNames.size() == 0) {
                countryNames.add("");
            }
            districtPicker.invalidate();
            String[] displayedCountryValues = countryNames.toArray(new String[countryNames.size()]);
            districtPicker.setDisplayedValues(null);
            districtPicker.setMinValue(0);
            int countryMax = displayedCountryValues.length > 0 ? displayedCountryValues.length - 1 : 0;
            districtPicker.setMaxValue(countryMax);
            districtPicker.setDisplayedValues(displayedCountryValues);
            districtPicker.setValue(0);
            districtPicker.setWrapSelectorWheel(circle);
        }
    }

    /**
     * Fills only the province column from plain strings and leaves the lists used by setData and
     * updateColumns untouched; defaultIndex should lie between 0 and the array length minus 1.
     */
    public void setProvinceValues(String provinceValues[], int defaultIndex, boolean circle) {
        provincePicker.setDisplayedValues(provinceValues);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinceValues.length - 1);
        provincePicker.setValue(defaultIndex);

        if (circle) {
            this.provincePicker.setWrapSelectorWheel(true);
        } else {
            this.provincePicker.setWrapSelectorWheel(false);
        }
        invalidate();
    }

    /**
     * Stores the indices and refills the columns only when all three lists have already been
     * given; otherwise the indices wait for the next setData call.
     */
    public void setSelection(int provinceIndex, int cityIndex, int countryIndex) {
        this.provinceIndex = provinceIndex;
        this.cityIndex = cityIndex;
        this.districtIndex = countryIndex;
        if (provinces != null && cities != null && districts != null) {
            setData(provinces, cities, districts);
        }
    }

    public void setData(List<T> provinces, List<List<T>> cities, List<List<List<T>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
        List<String> provinceNames = new ArrayList<String>();
        // provinces must not be null; each element's toString becomes one province row.
        for (int i = 0; i < this.provinces.size(); i++) {
            provinceNames.add(this.provinces.get(i).toString());
        }
        String[] provinceValues = provinceNames.toArray(new String[provinceNames.size()]);
        provincePicker.setDisplayedValues(provinceValues);
        provincePicker.setMinValue(0);
        int maxProvinceValue = provinceValues.length > 0 ? provinceValues.length - 1 : 0;
        provincePicker.setMaxValue(maxProvinceValue);


        // A stored index past the last province row puts the column at row 0.
        if (provinceValues.length > provinceIndex) {
            provincePicker.setValue(this.provinceIndex);
        } else {
            provincePicker.setValue(0);
        }

        List<String> cityNames = new ArrayList<String>();
        // The city rows come from the stored provinceIndex, not from the row the province column
        // ended on.
        int citySize = this.cities.get(this.provinceIndex) != null ? this.cities.get(this.provinceIndex).size() : 0;
        for (int i = 0; i < citySize; i++) {
            String cityName = this.cities.get(this.provinceIndex).get(i).toString();

            if (cityName == null) {
                cityNames.add("");
                cityNames.add("");
                cityNames.add("");
                break;
            } else {
                cityNames.add(cityName);
            }
        }

        if (cityNames.size() == 0) {
            cityNames.add("");
        }
        String[] cityValues = cityNames.toArray(new String[cityNames.size()]);
        cityPicker.setDisplayedValues(null);
        cityPicker.setMinValue(0);
        int maxCityValue = cityValues.length > 0 ? cityValues.length - 1 : 0;
        cityPicker.setMaxValue(maxCityValue);
        cityPicker.setDisplayedValues(cityValues);


        if (cityValues.length > this.cityIndex) {
            cityPicker.setValue(this.cityIndex);
        } else {
            cityPicker.setValue(0);
        }

        List<String> countryNames = new ArrayList<String>();
        // Same null and size guards as in updateColumns, here with the stored province and city
        // indices.
        int countrySize = this.cities.get(this.provinceIndex) != null && this.districts.get(this.provinceIndex) != null && this.districts.get(this.provinceIndex).size() > cityIndex && this.districts.get(this.provinceIndex).get(this.cityIndex) != null ? this.districts.get(this.provinceIndex).get(this.cityIndex).size() : 0;
        for (int i = 0; i < countrySize; i++) {
            String countryName = this.districts.get(this.provinceIndex).get(this.cityIndex).get(i).toString();

            if (countryName == null) {
                countryNames.add("");
                countryNames.add("");
                countryNames.add("");
                break;
            } else {
                countryNames.add(countryName);
            }
        }

        // As in the city column, an empty district list still gets one blank row.
        if (countryNames.size() == 0) {
            countryNames.add("");
        }
        String[] countryValues = countryNames.toArray(new String[countryNames.size()]);
        districtPicker.setDisplayedValues(null);
        districtPicker.setMinValue(0);
        int maxCountryValue = countryValues.length > 0 ? countryValues.length - 1 : 0;
        districtPicker.setMaxValue(maxCountryValue);
        districtPicker.setDisplayedValues(countryValues);
        // The column is set to row 0 and then, when the stored index fits, moved to that row; with
        // 4 district rows and a districtIndex of 4, it stays at 0.
        districtPicker.setValue(0);
        if (countryValues.length > this.districtIndex) {
            districtPicker.setValue(this.districtIndex);
        } else {
            districtPicker.setValue(0);
        }

        // setData always turns wrapping off on all three columns; the circle flag reaches the city
        // and district columns only when updateColumns next rebuilds them.
        provincePicker.setWrapSelectorWheel(false);
        cityPicker.setWrapSelectorWheel(false);
        districtPicker.setWrapSelectorWheel(false);
    }

    /**
     * The callback interface used to indicate address has been adjusted.
     */
    public interface OnAddressChangedListener {
        /**
         * Called upon address has changed.
         */
        void onAddressChanged(int provinceIndex, int cityIndex, int districtIndex);
    }

    private OnAddressChangedListener listener;

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnDateChangedListener(OnAddressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Hide the keyboard when the selection is changed.
     */
    private void hideKeyboard() {
        // Only the first of inputText, cityPicker and districtPicker that the input method reports
        // as active loses focus, and the keyboard is then hidden for this view's window. Nothing
        // happens when none is active or the service is missing.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            if (imm.isActive(inputText)) {
                inputText.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(cityPicker)) {
                cityPicker.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(districtPicker)) {
                districtPicker.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

}
