/* Stand-in for the Baidu location SDK's options (the GPS device can't be had here): see LocationClient. */
package com.baidu.location;

public class LocationClientOption {

    boolean needAddress;
    int scanSpan;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** The device's GPS is not used: the stand-in's fix is the setting. */
    public void setOpenGps(boolean openGps) {
    }

    /** The stand-in gives bd09ll, the map's coordinates, the only type the app asks for. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; under 1000 a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
