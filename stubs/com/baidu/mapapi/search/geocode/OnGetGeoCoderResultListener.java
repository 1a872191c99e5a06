/* Stand-in for the Baidu search SDK's geocoder listener (Baidu's servers can't be had here): see GeoCoder. */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
