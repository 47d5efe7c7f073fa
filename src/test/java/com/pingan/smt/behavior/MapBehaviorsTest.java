/*
 * Checks the map bridge actions: a drive route, navigation between given points, and the device's
 * position. When the map app is missing, the route call passes through DriveRouteActivity, which
 * finishes and opens a web page on the AMap navigation URI. Navigation starts
 * NearbyNavigationActivity with the end point in extras. The position call depends on the shadow
 * LocationManager's providers and a simulated location. Missing or non-numeric coordinates are
 * refused with -1.
 */
package com.pingan.smt.behavior;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.garneren.lib.hybrid.PascWebviewActivity;
import com.garneren.lib.hybrid.WebPage;
import com.garneren.lib.hybrid.eh.activity.DriveRouteActivity;
import com.garneren.lib.nearby.activity.NearbyNavigationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class MapBehaviorsTest extends PageTest {

    @Test
    public void aRouteWithoutTheMapAppOpensTheMapsRoutePage() {
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.getLocation",
                "{\"startLatitude\":\"31.46\",\"startLongitude\":\"104.74\",\"endLatitude\":\"31.47\",\"endLongitude\":\"104.68\"}"));
        // DriveRouteActivity finishes itself at once and hands over to a web page.
        DriveRouteActivity route = (DriveRouteActivity) runner.next(Duration.ofSeconds(1));
        assertTrue(route.isFinishing());
        WebPage map = new WebPage((PascWebviewActivity) runner.next(Duration.ofSeconds(1)));
        // Points are written as longitude then latitude, with the comma encoded as %2C. A start of
        // 31.46, 104.74 becomes from=104.74%2C31.46%2C.
        assertEquals("https://uri.amap.com/navigation?from=104.74%2C31.46%2C&to=104.68%2C31.47%2C&mode=car&src=com.pingan.smt&callnative=0",
                map.loadedUrl());

        // An empty end latitude is refused at once.
        assertEquals("{\"code\":-1,\"message\":\"获取经纬度失败\"}", page.call("PASC.app.getLocation", "{\"endLatitude\":\"\"}"));
    }

    @Test
    public void navigationFromAGivenStartOpensTheNavigationScreen() {
        WebPage page = page();
        assertEquals("{\"code\":0}", page.call("PASC.app.mapNavigation", "{\"startLatitude\":\"31.46\",\"startLongitude\":\"104.74\","
                + "\"endLatitude\":\"31.47\",\"endLongitude\":\"104.68\",\"startName\":\"家\",\"endName\":\"市民中心\"}"));
        // The end point travels as string extras: endName and endLat, the latter exactly as the
        // page sent it.
        Intent navigation = started();
        assertEquals(NearbyNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        assertEquals("市民中心", navigation.getStringExtra("endName"));
        assertEquals("31.47", navigation.getStringExtra("endLat"));

        // an end point that is missing or not a number is refused, with a start given or not
        assertEquals("{\"code\":-1,\"message\":\"获取经纬度失败\"}", page.call("PASC.app.mapNavigation",
                "{\"startLatitude\":\"31.46\",\"startLongitude\":\"104.74\",\"endLatitude\":\"北\"}"));
        // An empty object is refused the same way.
        assertEquals("{\"code\":-1,\"message\":\"获取经纬度失败\"}", page.call("PASC.app.mapNavigation", "{}"));
    }

    @Test
    public void thePositionIsAnsweredOnceFoundAndItsFailureSaid() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, there is no way to get a position, and the answer is -1 at
        // once.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        WebPage page = page();
        assertEquals("{\"code\":-1,\"message\":\"无法获取位置信息\"}", page.call("PASC.app.getGPSInfo", "{}"));

        // After the grant with GPS on, the second call waits for a location, so its answer comes
        // on cb2.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        page.call("PASC.app.getGPSInfo", "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.46);
        fix.setLongitude(104.74);
        shadowOf(locations).simulateLocation(fix);
        // waitFor's result is not asserted, but the next assertion fails anyway if no reply came.
        waitFor(() -> page.lastReply("cb2") != null);
        // with no geocoder on the device, the address is AMap's reverse geocode of the fix
        assertEquals("{\"code\":0,\"data\":{\"longitude\":104.74,\"latitude\":31.46,\"county\":\"涪城区\",\"city\":\"绵阳市\","
                + "\"district\":\"涪城区\",\"address\":\"绵阳市涪城区御营坝御营路1号\",\"adCode\":\"510703\"}}", page.lastReply("cb2"));
    }
}
