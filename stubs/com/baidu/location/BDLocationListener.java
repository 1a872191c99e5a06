/* Stand-in for the Baidu location SDK's listener (the GPS device can't be had here): see LocationClient. */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
