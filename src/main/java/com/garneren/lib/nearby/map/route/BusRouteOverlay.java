/*
 * Draws one public-transport plan on an AMap map as polylines and markers. The constructor stores
 * the plan and end points; addToMap then walks the steps in order. For each step it draws the
 * walk, bus, railway or taxi leg. For each pair of neighbouring steps it adds a connector where
 * one leg's end differs from the next leg's start, then calls zoomToSpan. Walks are dotted in the
 * dashed color, bus and taxi legs solid in the route color, railway legs solid in the railway
 * color. lastWalkPoint carries the last walking point forward to later steps.
 */
package com.garneren.lib.nearby.map.route;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkStep;
import com.garneren.lib.nearby.utils.RouteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示公交路线的类。
 */

public class BusRouteOverlay extends BaseRouteOverlay {
    private BusPath busPath;

    /**
     * Written by drawWalkSteps and read in addToMap when a step has no leg of its own, as the
     * start of a dashed line to endLatLng.
     */
    private LatLng lastWalkPoint;

    /**
     * 通过此构造函数创建公交路线图层。
     *
     * @param context 当前activity。
     * @param amap    地图对象。
     * @param path    公交路线规划的一个方案。
     * @param start   起点。
     * @param end     终点。
     */
    public BusRouteOverlay(Context context, com.amap.api.maps.AMap amap, BusPath path, LatLonPoint start,
                           LatLonPoint end) {
        // startLatLng, endLatLng and aMap are inherited fields; they are set here before any
        // drawing, since addToMap reads endLatLng.
        super(context);
        this.busPath = path;
        startLatLng = RouteUtils.toLatLng(start);
        endLatLng = RouteUtils.toLatLng(end);
        this.aMap = amap;
    }

    /**
     * 将公交路线添加到地图上。
     */
    public void addToMap() {
        // Any Throwable from a step, such as an empty polyline or a missing stop, ends the loop,
        // skips zoomToSpan and is only printed; items drawn before it are not removed here.
        try {
            List<BusStep> busPathList = busPath.getSteps();
            for (int i = 0; i < busPathList.size(); i++) {
                BusStep busStep = busPathList.get(i);
                // Connectors need a following step, so the last step skips this block and the i +
                // 1 read stays in range.
                if (i < busPathList.size() - 1) {
                    BusStep busStep2 = busPathList.get(i + 1);
                    // Inside one step, a walk followed by a bus line: link the walk's last point
                    // to the bus line's first point.
                    if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0 && busStep.getBusLine() != null) {
                        drawWalkToBusLink(busStep);
                    }
                    // Bus in this step, walk in the next: dashed link from the bus line's last
                    // point to the first walk point.
                    if (busStep.getBusLine() != null && busStep2.getWalk() != null && busStep2.getWalk().getSteps().size() > 0) {
                        drawBusToWalkLink(busStep, busStep2);
                    }

                    // Bus followed directly by bus with no walk between: solid connector when the
                    // two endpoints are not exactly equal.
                    if (busStep.getBusLine() != null && busStep2.getWalk() == null && busStep2.getBusLine() != null) {
                        drawBusLink(busStep, busStep2);
                    }

                    // drawBusGapLink draws its solid connector only when the next start lies more
                    // than 0.0001 degrees above the previous end in latitude or longitude.
                    if (busStep.getBusLine() != null && busStep2.getWalk() == null && busStep2.getBusLine() != null) {
                        drawBusGapLink(busStep, busStep2);
                    }

                    // Bus then railway: dashed link from the bus line's end to the departure
                    // station.
                    if (busStep.getBusLine() != null && busStep2.getRailway() != null) {
                        drawBusToRailwayLink(busStep, busStep2);
                    }

                    // Railway then walk: dashed link from the arrival station to the first walk
                    // point.
                    if (busStep2.getWalk() != null && busStep2.getWalk().getSteps().size() > 0 && busStep.getRailway() != null) {
                        drawRailwayToWalkLink(busStep, busStep2);
                    }

                    // Railway then railway: dashed link from one arrival station to the next
                    // departure station.
                    if (busStep2.getRailway() != null && busStep.getRailway() != null) {
                        drawRailwayTransferLink(busStep, busStep2);
                    }

                    // Railway then taxi: dashed link from the arrival station to the taxi origin.
                    if (busStep.getRailway() != null && busStep2.getTaxi() != null) {
                        drawRailwayToTaxiLink(busStep, busStep2);
                    }
                }

                // A step with walking draws it and updates lastWalkPoint; a step with no walk,
                // bus, railway or taxi gets only a dashed line from lastWalkPoint to endLatLng.
                if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0) {
                    drawWalkSteps(busStep);
                } else if (busStep.getBusLine() == null && busStep.getRailway() == null && busStep.getTaxi() == null) {
                    drawDashedSegment(lastWalkPoint, endLatLng);
                }

                if (busStep.getBusLine() != null) {
                    RouteBusLineItem busLine = busStep.getBusLine();
                    drawBusLine(busLine);
                    addBusLineMarker(busLine);
                    // When a bus leg is the last step, a dashed line runs from the bus line's last
                    // point to the end point.
                    if (i == busPathList.size() - 1) {
                        drawDashedSegment(RouteUtils.toLatLng(getBusLineEndPoint(busStep)),
                                endLatLng);
                    }
                }

                if (busStep.getRailway() != null) {
                    drawRailwayLine(busStep.getRailway());
                    addRailwayMarkers(busStep.getRailway());
                    // Same closing dashed line for a final railway leg, starting at its arrival
                    // station.
                    if (i == busPathList.size() - 1) {
                        drawDashedSegment(RouteUtils.toLatLng(busStep.getRailway().getArrivalstop().getLocation()),
                                endLatLng);
                    }
                }

                // Taxi legs get a straight origin-to-destination line and an origin marker, with
                // no closing line to the end point.
                if (busStep.getTaxi() != null) {
                    drawTaxiLine(busStep.getTaxi());
                    addTaxiMarker(busStep.getTaxi());
                }
            }

            // Reached only when every step drew without throwing.
            zoomToSpan();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Each link helper draws nothing when its two points are equal, so coincident stops add no
     * zero-length line.
     */
    private void drawRailwayToTaxiLink(BusStep preStep, BusStep nextStep) {
        LatLonPoint preLatLng = preStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextLatLng = nextStep.getTaxi().getOrigin();
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    private void drawRailwayTransferLink(BusStep preStep, BusStep nextStep) {
        LatLonPoint preLatLng = preStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextLatLng = nextStep.getRailway().getDeparturestop().getLocation();
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    private void drawBusToRailwayLink(BusStep preStep, BusStep nextStep) {
        LatLonPoint preLatLng = getBusLineEndPoint(preStep);
        LatLonPoint nextLatLng = nextStep.getRailway().getDeparturestop().getLocation();
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    private void drawRailwayToWalkLink(BusStep preStep, BusStep nextStep) {
        LatLonPoint preLatLng = preStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextLatLng = getWalkStartPoint(nextStep);
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    /**
     * Builds the line from station locations only, in the order departure, via stops, arrival, so
     * segments join stations straight.
     */
    private void drawRailwayLine(RouteRailwayItem railwayLine) {
        ArrayList<LatLng> latLngs = new ArrayList<>();
        List<RailwayStationItem> stopItems = new ArrayList<>();
        stopItems.add(railwayLine.getDeparturestop());
        // addAll needs a non-null via-stop list; an empty one leaves a two-point line.
        stopItems.addAll(railwayLine.getViastops());
        stopItems.add(railwayLine.getArrivalstop());

        for (int i = 0; i < stopItems.size(); i++) {
            latLngs.add(RouteUtils.toLatLng(stopItems.get(i).getLocation()));
        }

        drawRailwayPolyline(latLngs);
    }

    private void drawTaxiLine(TaxiItem taxi) {
        PolylineOptions polylineOptions = new PolylineOptions().width(getLineWidth()).color(getRouteColor())
                .add(RouteUtils.toLatLng(taxi.getOrigin()))
                .add(RouteUtils.toLatLng(taxi.getDestination()));
        addPolyline(polylineOptions);
    }

    /**
     * For each walk step, draws a dotted polyline and, when the next step's first point differs, a
     * dotted bridge to it; the first step also gets a label marker.
     */
    private void drawWalkSteps(BusStep busPath) {
        List<WalkStep> walkPaths = busPath.getWalk().getSteps();
        for (int i = 0; i < walkPaths.size(); i++) {
            WalkStep walkPath = walkPaths.get(i);
            // Only the first walk step gets a marker; its text sums the distance of every step in
            // this walk.
            if (i == 0) {
                addLabelMarker(RouteUtils.toLatLng(walkPath.getPolyline().get(0)),
                        walkPath.getRoad(),
                        buildWalkDistanceText(walkPaths));
            }

            List<LatLng> walkLatLngs = RouteUtils.toLatLngList(walkPath.getPolyline());
            // Updated on every step so that after the loop it holds the walk's final point; an
            // empty step polyline throws here.
            lastWalkPoint = walkLatLngs.get(walkLatLngs.size() - 1);
            drawDashedPolyline(walkLatLngs);
            if (i < walkPaths.size() - 1) {
                LatLng curStart = walkLatLngs.get(walkLatLngs.size() - 1);
                LatLng nextStart = RouteUtils.toLatLng(walkPaths.get(i + 1)
                        .getPolyline().get(0));
                if (!curStart.equals(nextStart)) {
                    drawDashedSegment(curStart, nextStart);
                }
            }
        }
    }

    private void drawBusLine(RouteBusLineItem busLine) {
        drawPolylineFromPoints(busLine.getPolyline());
    }

    /**
     * Returns without adding anything for an empty list, so a bus line with no geometry draws
     * nothing.
     */
    private void drawPolylineFromPoints(List<LatLonPoint> latLonPoints) {
        if (latLonPoints.size() < 1) {
            return;
        }

        PolylineOptions busPolylineOptions = new PolylineOptions().width(getLineWidth())
                .color(getRouteColor())
                .addAll(RouteUtils.toLatLngList(latLonPoints));
        addPolyline(busPolylineOptions);
    }

    /**
     * drawWalkSteps passes the road name as snippet, so the road name becomes the marker title and
     * the distance text its snippet; visibility follows the inherited visible flag.
     */
    private void addLabelMarker(LatLng point, String snippet, String title) {
        MarkerOptions options = new MarkerOptions()
                .position(point)
                .title(snippet)
                .snippet(title)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getLabelIcon());

        addMarker(options);
    }

    /**
     * Marker at the departure bus station, titled with the line name and carrying the
     * station-to-station snippet.
     */
    private void addBusLineMarker(RouteBusLineItem busLineItem) {
        LatLng title = RouteUtils.toLatLng(busLineItem.getDepartureBusStation()
                .getLatLonPoint());
        String snippet = busLineItem.getBusLineName();
        String string = buildBusLineSnippet(busLineItem);
        MarkerOptions options = new MarkerOptions()
                .position(title)
                .title(snippet)
                .snippet(string)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getTransitIcon());
        addMarker(options);
    }

    /**
     * Marker at the taxi origin; the title appends 打车 to getmSname() and the snippet is always
     * 到终点.
     */
    private void addTaxiMarker(TaxiItem taxi) {
        LatLng latLng = RouteUtils.toLatLng(taxi.getOrigin());
        String title = taxi.getmSname() + "打车";
        String snippet = "到终点";
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getTaxiIcon());
        addMarker(options);
    }

    /**
     * Two markers per railway leg: departure station plus 上车 and arrival station plus 下车, both
     * with the line name as snippet and the transit icon.
     */
    private void addRailwayMarkers(RouteRailwayItem railwayLine) {
        LatLng latLng = RouteUtils.toLatLng(railwayLine.getDeparturestop().getLocation());
        String title = railwayLine.getDeparturestop().getName() + "上车";
        String snippet = railwayLine.getName();
        MarkerOptions options = new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getTransitIcon());
        addMarker(options);

        latLng = RouteUtils.toLatLng(railwayLine.getArrivalstop().getLocation());
        title = railwayLine.getArrivalstop().getName() + "下车";
        snippet = railwayLine.getName();
        options = new MarkerOptions()
                .position(latLng)
                .title(title)
                .snippet(snippet)
                .anchor(0.5f, 0.5f)
                .visible(visible)
                .icon(getTransitIcon());
        addMarker(options);
    }

    private void drawBusGapLink(BusStep preStep, BusStep nextStep) {
        LatLng preLatLng = RouteUtils.toLatLng(getBusLineEndPoint(preStep));
        LatLng nextLatLng = RouteUtils.toLatLng(getBusLineStartPoint(nextStep));

        // Differences are signed, so only an increase counts: previous latitude 30.0000 and next
        // 30.0002 gives 0.0002 > 0.0001 and draws, while a next latitude of 29.9998 gives -0.0002
        // and draws nothing on that axis.
        if (nextLatLng.latitude - preLatLng.latitude > 0.0001
                || nextLatLng.longitude - preLatLng.longitude > 0.0001) {
            drawWideSegment(preLatLng, nextLatLng);
        }
    }

    /**
     * Uses exact LatLng equality, so any difference at all gives a solid connector.
     */
    private void drawBusLink(BusStep preStep, BusStep nextStep) {
        LatLng preLatLng = RouteUtils.toLatLng(getBusLineEndPoint(preStep));
        LatLng nextLatLng = RouteUtils.toLatLng(getBusLineStartPoint(nextStep));

        if (!preLatLng.equals(nextLatLng)) {
            drawWideSegment(preLatLng, nextLatLng);
        }
    }

    private void drawBusToWalkLink(BusStep preStep, BusStep nextStep) {
        LatLonPoint preLatLng = getBusLineEndPoint(preStep);
        LatLonPoint nextLatLng = getWalkStartPoint(nextStep);
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    /**
     * Both points come from the same step: its walk's last point and its bus line's first point.
     */
    private void drawWalkToBusLink(BusStep preStep) {
        LatLonPoint preLatLng = getWalkEndPoint(preStep);
        LatLonPoint nextLatLng = getBusLineStartPoint(preStep);
        if (!preLatLng.equals(nextLatLng)) {
            drawLinkBetween(preLatLng, nextLatLng);
        }
    }

    /**
     * First point of the first walk step; needs a non-empty step list and polyline.
     */
    private LatLonPoint getWalkStartPoint(BusStep preStep) {
        return preStep.getWalk().getSteps().get(0).getPolyline().get(0);
    }

    /**
     * Converts both search-library points to LatLng and draws a dotted segment between them.
     */
    private void drawLinkBetween(LatLonPoint latLonPoint, LatLonPoint otherLatLonPoint) {
        drawDashedSegment(RouteUtils.toLatLng(latLonPoint),
                RouteUtils.toLatLng(otherLatLonPoint));
    }

    /**
     * Two-point dotted line in the dashed color, used for connectors and closing lines to the end
     * point.
     */
    private void drawDashedSegment(LatLng start, LatLng end) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .add(start, end)
                .width(getLineWidth())
                .color(getDashedColor())
                .setDottedLine(true);
        addPolyline(polylineOptions);
    }

    private void drawDashedPolyline(List<LatLng> walkLatLngs) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(walkLatLngs)
                .color(getDashedColor())
                .width(getLineWidth())
                .setDottedLine(true);
        addPolyline(polylineOptions);
    }

    private void drawRailwayPolyline(List<LatLng> walkLatLngs) {
        PolylineOptions polylineOptions = new PolylineOptions()
                .addAll(walkLatLngs)
                .color(getRailwayColor())
                .width(getLineWidth());
        addPolyline(polylineOptions);
    }

    /**
     * Sums distances as a float and prints it with Java float formatting, so steps of 120 and 80
     * metres give 步行200.0米.
     */
    private String buildWalkDistanceText(List<WalkStep> walkPaths) {
        float dis = 0f;
        for (WalkStep walkPath : walkPaths) {
            dis += walkPath.getDistance();
        }
        return "步行" + dis + "米";
    }

    /**
     * Solid two-point segment in the route color, drawn at getLineWidth().
     */
    public void drawWideSegment(LatLng start, LatLng end) {
        addPolyline(new PolylineOptions()
                .add(start, end)
                .width(3)
                .color(getRouteColor())
                .width(getLineWidth()));
    }

    /**
     * Adds one to the pass-station count, so a line passing 3 stations reads 经过4站; the departure
     * and arrival station names appear as (A-->B).
     */
    private String buildBusLineSnippet(RouteBusLineItem busLineItem) {
        return "(" + busLineItem.getDepartureBusStation().getBusStationName() + "-->"
                + busLineItem.getArrivalBusStation().getBusStationName()
                + ") " + "经过" + (busLineItem.getPassStationNum() + 1) + "站";
    }

    /**
     * Last point of the last walk step; throws on an empty step list or polyline.
     */
    private LatLonPoint getWalkEndPoint(BusStep busPath) {
        List<WalkStep> walkPaths = busPath.getWalk().getSteps();
        List<LatLonPoint> walkLatLonPoints = walkPaths.get(walkPaths.size() - 1).getPolyline();
        return walkLatLonPoints.get(walkLatLonPoints.size() - 1);
    }

    /**
     * Last point of the bus line polyline; an empty polyline throws IndexOutOfBoundsException.
     */
    private LatLonPoint getBusLineEndPoint(BusStep busPath) {
        List<LatLonPoint> busLatLonPoints = busPath.getBusLine().getPolyline();
        return busLatLonPoints.get(busLatLonPoints.size() - 1);
    }

    /**
     * First point of the bus line polyline, with the same non-empty precondition.
     */
    private LatLonPoint getBusLineStartPoint(BusStep busPath) {
        List<LatLonPoint> busLatLonPoints = busPath.getBusLine().getPolyline();
        return busLatLonPoints.get(0);
    }

    /**
     * Returns the inherited overlayStyle unchanged; nothing in this class assigns it.
     */
    @Override
    public PolylineOptions getOverlayStyle() {
        return overlayStyle;
    }

}
