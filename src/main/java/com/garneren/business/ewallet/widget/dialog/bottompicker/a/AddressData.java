/*
 * Bundles a province list with cities grouped per province and districts grouped per city per
 * province; the constructor stores the three references unchanged.
 */
package com.garneren.business.ewallet.widget.dialog.bottompicker.a;

import java.util.List;

public class AddressData
{
    public List<Province> provinces;

    public List <List <City>> cities;

    public List<List<List<District>>> districts;

    public AddressData(List<Province> provinces, List<List<City>> cities, List<List<List<District>>> districts) {
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }
}
