/*
 * Formats AMap route search results for display: distances and durations become Chinese-unit
 * strings, search points become map LatLng values, and a bus path becomes a summary of its line
 * names and rail trips joined with " > ", with bracketed parts removed from bus line names.
 */
package com.garneren.lib.nearby.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteUtils {

    /**
     * 描述：将距离转换为XXXX米 或 XX.X公里，保留位小数
     */
    public static String formatDistance(int meter) {
        // Above 10 km whole kilometers are truncated: 25300 gives "25公里"; exactly 10000 falls to
        // the next branch as "10.0公里".
        if (meter > 10 * 1000) {
            return meter / 1000 + "公里";
        } else if (meter > 1000) {
            return (new DecimalFormat("##0.0").format((float) meter / 1000)) + "公里";
        } else if (meter > 100) {
            // Rounded down to 50 m steps: 345 becomes "300米".
            return (meter / 50 * 50) + "米";
        } else {
            // At 100 m or less, rounded down to 10 m steps with a floor of 10: 7 becomes "10米", 95
            // becomes "90米".
            meter = meter / 10 * 10;
            if (meter == 0) {
                meter = 10;
            }
            return meter + "米";
        }
    }

    /**
     * LatLonPoint 转 amap的LatLng
     */
    public static LatLng toLatLng(LatLonPoint location) {
        return new LatLng(location.getLatitude(), location.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPoints) {
        ArrayList<LatLng> list = new ArrayList<>();
        for (LatLonPoint latLonPoint : latLonPoints) {
            list.add(toLatLng(latLonPoint));
        }
        return list;
    }

    /**
     * 描述：将秒数格式化成XX小时XX分钟、XX分钟或XX秒
     */
    public static String formatDuration(int duration) {
        if (duration > 3600) {
            // Leftover seconds are dropped: 3661 gives "1小时1分钟"; exactly 3600 takes the next
            // branch as "60分钟".
            return duration / 3600 + "小时" + ((duration % 3600) / 60) + "分钟";
        } else if (duration >= 60) {
            return duration / 60 + "分钟";
        } else {
            return duration + "秒";
        }
    }

    /**
     * 描述：根据路径方案拼接成描述
     */
    public static String describeBusPath(BusPath path) {
        if (path == null) {
            return String.valueOf("");
        }
        List<BusStep> busStepList = path.getSteps();
        if (busStepList == null) {
            return String.valueOf("");
        }

        StringBuilder contentBuffer = new StringBuilder();
        for (BusStep busStep : busStepList) {
            StringBuilder titles = new StringBuilder();
            if (busStep.getBusLines().size() > 0) {
                for (RouteBusLineItem routeBusLineItem : busStep.getBusLines()) {
                    if (routeBusLineItem == null) {
                        continue;
                    }
                    titles.append(stripParentheses(routeBusLineItem.getBusLineName())).append(" / ");
                }
                // Drops the trailing " / " left after the last line name.
                titles = new StringBuilder(titles.substring(0, titles.length() - 3));
                contentBuffer.append(titles).append(" > ");
            }
            if (busStep.getRailway() != null) {
                RouteRailwayItem railway = busStep.getRailway();
                // Rail segments render as the trip name followed by departure and arrival stop
                // names in parentheses.
                titles = new StringBuilder().append(railway.getTrip()).append("(").append(railway.getDeparturestop().getName()).append(" - ").append(railway.getArrivalstop().getName()).append(")");
                contentBuffer.append(titles).append(" > ");
            }
        }
        // 没有公交或铁路段时无可拼接内容
        if (contentBuffer.length() < 3) {
            return String.valueOf("");
        }
        // Removes the final " > " separator, so two bus steps give "1路 / 2路 > 3路".
        String routeStr = contentBuffer.substring(0, contentBuffer.length() - 3);
        return routeStr;
    }

    /**
     * 描述：去除小括号内的内容
     */
    public static String stripParentheses(String str) {
        if (str == null) {
            return String.valueOf("");
        }
        // The non-greedy match removes each ASCII bracket pair separately: "A(x)B(y)" becomes
        // "AB"; full-width brackets are left as they are.
        str = str.replaceAll("\\(.*?\\)", "");
        return str;
    }
}
