package com.zenvolio.app.module.map.utils;

import com.baidu.mapapi.model.LatLng;

/** Conversions between the map's coordinates (BD-09) and the app server's (GCJ-02). */
public class PositionUtil {

    public static LatLng bd09_To_Gcj02(double lat, double lon) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
