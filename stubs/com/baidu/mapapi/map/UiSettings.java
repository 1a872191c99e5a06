/* Stand-in for the Baidu map SDK's gesture settings (the SDK is not served here): the stand-in map pans and zooms only. */
package com.baidu.mapapi.map;

public class UiSettings {

    public void setOverlookingGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }
}
