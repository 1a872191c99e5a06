/* Stand-in for the Baidu search SDK's reverse geocode question (Baidu's servers can't be had here): see GeoCoder. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
