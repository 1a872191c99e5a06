/* Stand-in for the Baidu search SDK's geocode result (Baidu's servers can't be had here); the app asks for none. */
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {

    private String address;

    public String getAddress() {
        return address;
    }
}
