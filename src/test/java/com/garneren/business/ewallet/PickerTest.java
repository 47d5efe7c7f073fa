/*
 * Covers the bottom choice dialog and the wheel pickers used for addresses and dates. The choice
 * dialog is checked through its listeners. The city picker and date view are checked through
 * NumberPicker wheels turned as a fling would turn them, so value-change listeners fire and
 * dependent wheels refresh. The city picker takes parallel nested lists: provinces, the cities of
 * each province, and the districts of each city, all indexed alike.
 */
package com.garneren.business.ewallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.garneren.business.ewallet.widget.dialog.bottomchoice.BottomChoiceDialog;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.AddressData;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.City;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.District;
import com.garneren.business.ewallet.widget.dialog.bottompicker.a.Province;
import com.garneren.business.ewallet.widget.dialog.bottompicker.widget.CityPicker;
import com.garneren.business.ewallet.widget.dialog.bottompicker.widget.DatePickView;
import com.pingan.smt.host.AppRunner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PickerTest extends WalletTest {

    /**
     * The wheel turned one row down: the value set as a fling sets it, telling its listener.
     */
    private static void turn(NumberPicker wheel) throws Exception {
        // Calls the private setValueInternal with notify set to true. NumberPicker's public
        // setValue does not call the change listener, so the picker's linked wheels would not
        // update.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(wheel, wheel.getValue() + 1, true);
    }

    private static <T> T named(T item, String name) throws Exception {
        // Works on any object with a public cityName field; Province, City and District each pass
        // through this same reflective set.
        item.getClass().getField("cityName").set(item, name);
        return item;
    }

    @Test
    public void theBottomChoiceTellsTheItemChosenAndItsClose() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An AppCompat theme is set on the host before the dialog is shown and its views are
        // inflated.
        host.setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        List<String> heard = new ArrayList<>();
        BottomChoiceDialog dialog = new BottomChoiceDialog.Builder()
                .setTitle("选择银行卡")
                .setItems(new ArrayList<CharSequence>(Arrays.asList("工商银行", "建设银行\n尾号0128")))
                .setChoiceListener((d, position) -> heard.add("choice " + position))
                .setCloseListener(d -> heard.add("close"))
                .build();
        dialog.show(host.getSupportFragmentManager(), "choice");
        AppRunner.idle(Duration.ofMillis(200));
        RecyclerView list = dialog.getDialog().findViewById(R.id.ewallet_pay_yue_record_recyclerView);
        // The list is measured and laid out by hand so that it binds rows; without a layout,
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Tapping the second row reports position 1, and the close button then reports close, in
        // that order.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        dialog.getDialog().findViewById(R.id.close).performClick();
        AppRunner.idle(Duration.ofMillis(200));
        assertEquals("[choice 1, close]", heard.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void turningTheProvinceAfterALaterCityWasChosenShowsTheNewProvincesFirstCity() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CityPicker<Object> picker = new CityPicker<>(host);
        // 广东省 has two cities, 深圳市 and 广州市, with one district each; 湖南省 has one city, 长沙市, with one
        // district.
        picker.setData(new ArrayList<Object>(Arrays.asList("广东省", "湖南省")),
                (List) Arrays.asList(Arrays.asList("深圳市", "广州市"), Collections.singletonList("长沙市")),
                (List) Arrays.asList(Arrays.asList(Arrays.asList("福田区"), Arrays.asList("天河区")),
                        Collections.singletonList(Arrays.asList("岳麓区"))));
        NumberPicker city = picker.findViewById(R.id.city);
        // The city wheel moves to index 1 (广州市). Then the province turns to 湖南省, whose only city
        // is at index 0, so the city wheel has to show 长沙市 and not keep index 1.
        turn(city);
        turn(picker.findViewById(R.id.province));
        assertEquals("长沙市", city.getDisplayedValues()[city.getValue()]);
    }

    @Test
    public void theCityPickerTellsTheAddressTurnedToAndTheDatePickerTheMonth() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Province> provinces = Arrays.asList(named(new Province(), "广东省"), named(new Province(), "湖南省"));
        List<List<City>> cities = Arrays.asList(
                Arrays.asList(named(new City(), "深圳市"), named(new City(), "广州市")),
                Collections.singletonList(named(new City(), "长沙市")));
        List<List<List<District>>> districts = Arrays.asList(
                Arrays.asList(Arrays.asList(named(new District(), "福田区"), named(new District(), "南山区")),
                        Collections.singletonList(named(new District(), "天河区"))),
                Collections.singletonList(Collections.singletonList(named(new District(), "岳麓区"))));
        AddressData data = new AddressData(provinces, cities, districts);
        CityPicker<Object> picker = new CityPicker<>(host);
        // AddressData's three lists are passed in the same nesting, raw-cast to fit the picker's
        // generic parameters.
        picker.setData(new ArrayList<Object>(data.provinces), (List) data.cities, (List) data.districts);
        List<String> heard = new ArrayList<>();
        picker.setOnDateChangedListener((p, c, d) -> heard.add(p + "/" + c + "/" + d));
        NumberPicker province = picker.findViewById(R.id.province);
        NumberPicker city = picker.findViewById(R.id.city);
        // Turning the province from 0 to 1 reports 1/0/0: the new province, its first city and its
        // first district.
        turn(province);
        assertEquals("[1/0/0]", heard.toString());
        assertEquals("长沙市", city.getDisplayedValues()[city.getValue()]);

        DatePickView date = new DatePickView(host);
        // With these rules and this range, 2024 starts at month 6. Once the year wheel turns to
        // 2025, the month wheel ends at 3, so a turned month stays within 1 to 3.
        date.setSpecialRule(2024, 6, 12, 2025, 1, 3);
        date.setYearRange(2024, 2025);
        date.setYear(2024);
        assertEquals(6, ((NumberPicker) date.findViewById(R.id.month)).getMinValue());
        turn(date.findViewById(R.id.year));
        assertEquals(2025, date.getCurrentYear());
        assertEquals(3, ((NumberPicker) date.findViewById(R.id.month)).getMaxValue());
        turn(date.findViewById(R.id.month));
        assertTrue(date.getCurrentMonth() >= 1 && date.getCurrentMonth() <= 3);
    }
}
