/* Stand-in for the Baidu map SDK's heat map (the SDK is not served here); the app never builds one. */
package com.baidu.mapapi.map;

public class HeatMap {

    public void removeHeatMap() {
    }
}
