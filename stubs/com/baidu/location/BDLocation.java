/* Stand-in for the Baidu location SDK's fix (the GPS device can't be had here): see LocationClient. */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final boolean addr;

    BDLocation(double latitude, double longitude, float radius, boolean addr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addr = addr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The accuracy in metres. */
    public float getRadius() {
        return radius;
    }

    public boolean hasRadius() {
        return radius > 0;
    }

    /** Whether the fix carries its address (asked for with LocationClientOption.setIsNeedAddress). */
    public boolean hasAddr() {
        return addr;
    }
}
