/*
 * Holds the settings for a bottom picker dialog: title, subtitle and description text, column
 * labels, a wrap flag, a current position, a pick mode, year and month bounds, a confirm and a
 * close listener for each of the province, city and district levels, and the three nested address
 * lists with the row to preselect in each. Params exposes the same settings as public fields, so a
 * caller can fill them directly and then call copyTo to move every value into a PickerConfig
 * through its setters. PickerConfig itself only stores and returns values and checks none of them.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker;

import com.garneren.business.ewallet.widget.dialog.CloseListener;
import com.garneren.business.ewallet.widget.dialog.DialogConfirmListener;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.City;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.District;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.Province;
import com.garneren.business.ewallet.widget.dialog.bottompicker.b.PickMode;

import java.util.List;

/**
 * T is the element type of all three address lists. The nesting follows the way CityPicker.setData
 * reads them: cities.get(p) lists the cities of province row p, and districts.get(p).get(c) lists
 * the districts of city row c in that province.
 */
public class PickerConfig<T> {

    private CharSequence title, description;
    /**
     * Unlike the other fields, subtitle is public, so it can be written directly as well as
     * through setSubtitle.
     */
    public CharSequence subtitle;
    private String[] labels;
    private boolean circle;
    private int currentPosition;
    /**
     * Row indices to preselect in the province, city and district columns; they start at 0 and no
     * setter checks them against the list sizes.
     */
    private int provinceIndex, cityIndex, districtIndex;

    private boolean list;

    private DialogConfirmListener<City> citySource;
    private DialogConfirmListener<District> districtSource;
    private DialogConfirmListener<Province> provinceSource;
    private CloseListener<City> cityAdapter;
    private CloseListener<District> districtAdapter;
    private CloseListener<Province> provinceAdapter;
    private int startYear, endYear;
    /**
     * Package-private and -1 until set, while the other numeric fields start at 0; copyTo from an
     * untouched Params replaces these with 0 and 11.
     */
    int startMonth = -1, endMonth = -1;
    private PickMode mode;
    /**
     * The setters keep the caller's list references, so later edits to those lists show through
     * this object.
     */
    private List<T> provinces;
    private List<List<T>> cities;
    private List<List<List<T>>> districts;

    public List<T> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<T> provinces) {
        this.provinces = provinces;
    }

    public List<List<T>> getCities() {
        return cities;
    }

    public void setCities(List<List<T>> cities) {
        this.cities = cities;
    }

    public List<List<List<T>>> getDistricts() {
        return districts;
    }

    public void setDistricts(List<List<List<T>>> districts) {
        this.districts = districts;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }


    public boolean isList() {
        return list;
    }

    public void setList(boolean list) {
        this.list = list;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public PickMode getMode() {
        return mode;
    }

    public void setMode(PickMode mode) {
        this.mode = mode;
    }

    public int getProvinceIndex() {
        return provinceIndex;
    }

    public void setProvinceIndex(int provinceIndex) {
        this.provinceIndex = provinceIndex;
    }

    public int getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(int cityIndex) {
        this.cityIndex = cityIndex;
    }

    public int getDistrictIndex() {
        return districtIndex;
    }

    public void setDistrictIndex(int districtIndex) {
        this.districtIndex = districtIndex;
    }


    /**
     * Any int is accepted; nothing here ties it to the labels or the list sizes.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }


    public boolean isCircle() {
        return circle;
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }


    public DialogConfirmListener<City> getCitySource() {
        return citySource;
    }

    public void setCitySource(DialogConfirmListener<City> citySource) {
        this.citySource = citySource;
    }


    public CloseListener<City> getCityAdapter() {
        return cityAdapter;
    }

    public void setCityAdapter(CloseListener<City> cityAdapter) {
        this.cityAdapter = cityAdapter;
    }

    public DialogConfirmListener<District> getDistrictSource() {
        return districtSource;
    }

    public void setDistrictSource(DialogConfirmListener<District> districtSource) {
        this.districtSource = districtSource;
    }

    public CloseListener<District> getDistrictAdapter() {
        return districtAdapter;
    }

    public void setDistrictAdapter(CloseListener<District> districtAdapter) {
        this.districtAdapter = districtAdapter;
    }

    public DialogConfirmListener<Province> getProvinceSource() {
        return provinceSource;
    }

    public void setProvinceSource(DialogConfirmListener<Province> provinceSource) {
        this.provinceSource = provinceSource;
    }

    public CloseListener<Province> getProvinceAdapter() {
        return provinceAdapter;
    }

    public void setProvinceAdapter(CloseListener<Province> provinceAdapter) {
        this.provinceAdapter = provinceAdapter;
    }


    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setStartMonth(int startMonth) {
        this.startMonth = startMonth;
    }

    public void setEndMonth(int endMonth) {
        this.endMonth = endMonth;
    }

    public int getEndMonth() {
        return endMonth;
    }

    public int getStartMonth() {
        return startMonth;
    }

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    /**
     * Mutable holder with public fields; copyTo reads them at the moment it is called, so fields
     * changed afterwards do not reach a config that was already filled.
     */
    public static class Params<T> {
        public CharSequence title, subtitle, description;
        public String[] labels;
        public boolean circle;
        public int currentPosition;
        public int provinceIndex, cityIndex, districtIndex;

        public boolean list;

        public DialogConfirmListener<City> citySource;
        public DialogConfirmListener<Province> provinceSource;
        public CloseListener<City> cityAdapter;
        public DialogConfirmListener<District> districtSource;
        public CloseListener<District> districtAdapter;
        public CloseListener<Province> provinceAdapter;
        /**
         * Month bounds default here to 0 and 11, unlike the -1 defaults in PickerConfig; the year
         * bounds default to 0.
         */
        public int startYear, endYear, startMonth = 0, endMonth = 11;
        public PickMode mode;
        public List<T> provinces;
        public List<List<T>> cities;
        public List<List<List<T>>> districts;

        /**
         * Copies every field, including subtitle and the three indices, into the given config and
         * overwrites whatever it held. The parameter is a raw PickerConfig, so the generic lists
         * are stored without a check that their element type matches.
         */
        public void copyTo(PickerConfig config) {
            config.setSubtitle(subtitle);
            config.setTitle(title);
            config.setDescription(description);

            config.setCircle(circle);
            config.setList(list);
            config.setMode(mode);
            config.setLabels(labels);
            config.setCurrentPosition(currentPosition);

            config.setCityAdapter(cityAdapter);
            config.setCitySource(citySource);
            config.setDistrictAdapter(districtAdapter);
            config.setDistrictSource(districtSource);
            config.setProvinceSource(provinceSource);
            config.setProvinceAdapter(provinceAdapter);
            config.setStartYear(startYear);
            config.setEndYear(endYear);
            config.setStartMonth(startMonth);
            config.setEndMonth(endMonth);
            config.setProvinces(provinces);
            config.setCities(cities);
            config.setDistricts(districts);

            config.setProvinceIndex(provinceIndex);
            config.setCityIndex(cityIndex);
            config.setDistrictIndex(districtIndex);
        }
    }
}
