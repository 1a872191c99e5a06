/*
 * Stand-in for the Baidu map SDK's projection (the SDK is not served here): spherical Mercator
 * around the map's centre, 2^(18 - zoom) Mercator metres to a pixel, no rotation or tilt.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private static final double R = 6378137;
    private final double centerX;
    private final double centerY;
    private final double metresPerPixel;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        centerX = x(status.target.longitude);
        centerY = y(status.target.latitude);
        metresPerPixel = Math.pow(2, 18 - status.zoom);
        this.width = width;
        this.height = height;
    }

    private static double x(double longitude) {
        return R * Math.toRadians(longitude);
    }

    private static double y(double latitude) {
        // Spherical Mercator on a sphere of radius R; the Baidu SDK projects through its own BD09
        // Mercator, so its screen points may differ.
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public Point toScreenLocation(LatLng point) {
        return new Point((int) Math.round(width / 2.0 + (x(point.longitude) - centerX) / metresPerPixel),
                (int) Math.round(height / 2.0 - (y(point.latitude) - centerY) / metresPerPixel));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + (point.x - width / 2.0) * metresPerPixel;
        double y = centerY - (point.y - height / 2.0) * metresPerPixel;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }
}
