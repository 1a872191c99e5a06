/* Stand-in for the Baidu map SDK's place of interest on the map (the SDK is not served here); the stand-in map shows none. */
package com.baidu.mapapi.map;

public class MapPoi {
}
