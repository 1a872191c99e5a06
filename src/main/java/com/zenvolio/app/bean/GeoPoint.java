/*
 * A latitude and longitude pair with getters and setters; being Serializable, it can be put in an
 * Intent or a Bundle.
 */
package com.zenvolio.app.bean;

import java.io.Serializable;

/** A point in the app server's coordinates (GCJ-02). */
public class GeoPoint implements Serializable {

    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
