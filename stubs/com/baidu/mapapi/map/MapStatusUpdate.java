/* Stand-in for the Baidu map SDK's status change (the SDK is not served here): a centre and/or a zoom level. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
