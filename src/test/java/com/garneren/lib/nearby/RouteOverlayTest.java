/*
 * Builds a bus path by hand from the map library's route types (a walk with a bus line, a railway
 * leg with one via stop, then a taxi) and draws it with BusRouteOverlay on the map of a
 * TextureMapView. It then checks the markers' titles and snippets, the polylines and the camera.
 * It also checks RouteUtils' text helpers: the path summary, distance and duration formatting at
 * their boundary values, and the stripping of parentheses. It runs under Robolectric directly,
 * without the app's test base.
 */
package com.garneren.lib.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.map.route.BusRouteOverlay;
import com.garneren.lib.nearby.utils.RouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteOverlayTest {

    private static LatLonPoint p(double lat, double lng) {
        return new LatLonPoint(lat, lng);
    }

    /**
     * A single walk step with one segment; its float distance becomes the walk label's snippet, so
     * 120 prints as 120.0 metres.
     */
    private static BusStep walk(String road, float distance, LatLonPoint... points) {
        WalkStep s = new WalkStep();
        s.setRoad(road);
        s.setDistance(distance);
        s.setPolyline(Arrays.asList(points));
        RouteBusWalkItem w = new RouteBusWalkItem();
        w.setSteps(Collections.singletonList(s));
        BusStep step = new BusStep();
        step.setWalk(w);
        return step;
    }

    /**
     * A line with two points and named end stations. A passed count of 3 shows as 4 stops in the
     * snippet, so the overlay counts one more than it is given.
     */
    private static RouteBusLineItem bus(String name, int passed, LatLonPoint from, LatLonPoint to) {
        RouteBusLineItem line = new RouteBusLineItem();
        line.setBusLineName(name);
        line.setPassStationNum(passed);
        line.setPolyline(Arrays.asList(from, to));
        BusStationItem dep = new BusStationItem();
        dep.setBusStationName("市政府");
        dep.setLatLonPoint(from);
        BusStationItem arr = new BusStationItem();
        arr.setBusStationName("火车站");
        arr.setLatLonPoint(to);
        line.setDepartureBusStation(dep);
        line.setArrivalBusStation(arr);
        return line;
    }

    private static RailwayStationItem station(String name, LatLonPoint at) {
        RailwayStationItem s = new RailwayStationItem();
        s.setName(name);
        s.setLocation(at);
        return s;
    }

    /** Walk to the bus, ride it, take a train, then a taxi. */
    private static BusPath path() {
        // The first step carries both a walk and a bus line; the walk's label is placed before the
        // bus's.
        BusStep first = walk("临园路", 120, p(31.460, 104.670), p(31.461, 104.671));
        first.setBusLines(Collections.singletonList(bus("1路(环线)", 3, p(31.462, 104.672), p(31.470, 104.680))));
        RouteRailwayItem rail = new RouteRailwayItem();
        rail.setTrip("G101");
        rail.setDeparturestop(station("绵阳", p(31.471, 104.681)));
        rail.setArrivalstop(station("成都东", p(30.630, 104.140)));
        rail.setViastops(Collections.singletonList(station("德阳", p(31.130, 104.400))));
        BusStep second = new BusStep();
        second.setRailway(rail);
        TaxiItem taxi = new TaxiItem();
        taxi.setSname("成都东");
        taxi.setOrigin(p(30.631, 104.141));
        taxi.setDestination(p(30.600, 104.100));
        BusStep third = new BusStep();
        third.setTaxi(taxi);
        BusPath path = new BusPath();
        path.setSteps(new ArrayList<>(Arrays.asList(first, second, third)));
        return path;
    }

    @Test
    public void aBusPathDrawsItsWalkBusRailAndTaxiAndTheTextsDescribeIt() {
        AMap map = new TextureMapView(RuntimeEnvironment.getApplication()).getMap();
        BusPath path = path();
        new BusRouteOverlay(RuntimeEnvironment.getApplication(), map, path, p(31.460, 104.670), p(30.600, 104.100)).addToMap();

        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        // the walk's label, the bus at its first stop, the train on and off, the taxi
        assertEquals(Arrays.asList("临园路", "1路(环线)", "绵阳上车", "成都东下车", "成都东打车"), titles);
        // The walk's snippet gives its distance to one decimal; the bus's gives the departure and
        // arrival stations and the stop count.
        assertEquals("步行120.0米", map.getMapScreenMarkers().get(0).getSnippet());
        assertEquals("(市政府-->火车站) 经过4站", map.getMapScreenMarkers().get(1).getSnippet());

        List<Polyline> lines = map.getPolylines();
        boolean dotted = false;
        boolean rail = false;
        for (Polyline l : lines) {
            dotted |= l.isDottedLine();
            // Some line passes through the via stop's coordinates, so the rail leg is drawn
            // through its intermediate station.
            rail |= l.getPoints().contains(new LatLng(31.130, 104.400));
        }
        assertTrue(dotted);
        assertTrue(rail);
        // the camera takes in the whole route
        LatLng centre = map.getCameraPosition().target;
        // The centre lies between the taxi's end and the rail's start, so the camera spans the
        // whole route and not one end.
        assertTrue(centre.latitude > 30.6 && centre.latitude < 31.47);

        // The summary drops the bus line's bracketed part and gives the train with its first and
        // last stations; the walk and the taxi add nothing.
        assertEquals("1路 > G101(绵阳 - 成都东)", RouteUtils.describeBusPath(path));
        // Distance cases: 12999 gives whole kilometres, 2345 gives one decimal, and 149 comes out
        // as 100 metres.
        assertEquals("12公里", RouteUtils.formatDistance(12999));
        assertEquals("2.3公里", RouteUtils.formatDistance(2345));
        assertEquals("100米", RouteUtils.formatDistance(149));
        // Duration cases: 3725 seconds is 1 hour 2 minutes, exactly 3600 stays as 60 minutes, and
        // under a minute is shown in seconds.
        assertEquals("1小时2分钟", RouteUtils.formatDuration(3725));
        assertEquals("60分钟", RouteUtils.formatDuration(3600));
        assertEquals("45秒", RouteUtils.formatDuration(45));
    }

    @Test
    public void aStepWithNothingDrawsADashToTheEndAndEdgeValuesFormatAsTheRulesSay() {
        AMap map = new TextureMapView(RuntimeEnvironment.getApplication()).getMap();
        // The second step has no walk, bus, rail or taxi; it still gets a dotted line from the
        // last point drawn to the route's end.
        BusPath path = new BusPath();
        path.setSteps(new ArrayList<>(Arrays.asList(walk("涪城路", 35.5f, p(31.0, 104.0), p(31.001, 104.001)), new BusStep())));
        new BusRouteOverlay(RuntimeEnvironment.getApplication(), map, path, p(31.0, 104.0), p(31.01, 104.01)).addToMap();
        Polyline last = map.getPolylines().get(map.getPolylines().size() - 1);
        assertEquals(Arrays.asList(new LatLng(31.001, 104.001), new LatLng(31.01, 104.01)), last.getPoints());
        assertTrue(last.isDottedLine());

        // An empty step gives an empty summary, and so does a null path.
        assertEquals("", RouteUtils.describeBusPath(path));
        assertEquals("", RouteUtils.describeBusPath(null));
        // Boundaries: 0 gives 10 metres, 1000 stays in metres, 10000 becomes 10.0 kilometres;
        // stripParentheses drops every bracketed group.
        assertEquals("10米", RouteUtils.formatDistance(0));
        assertEquals("1000米", RouteUtils.formatDistance(1000));
        assertEquals("10.0公里", RouteUtils.formatDistance(10000));
        assertEquals("1路", RouteUtils.stripParentheses("1路(A)(B)"));
    }
}
