/*
 * Stand-in for the Baidu geocoder (Baidu's servers can't be had here): a reverse geocode asks the
 * stub server (path "baidu/reverse_geocoding", lat and lng in bd09ll) for the nearest place of its
 * seed within 1 km; the answer's address is that place's province, city, district and street
 * address, or none.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(option.location.latitude));
        params.put("lng", String.valueOf(option.location.longitude));
        SearchServer.ask("baidu/reverse_geocoding", params, new SearchServer.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONObject place = answer == null ? null : answer.optJSONObject("place");
                if (listener == null) {
                    return;
                }
                if (place == null) {
                    listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(null, null, null, null));
                    return;
                }
                String province = place.optString("province");
                String city = place.optString("city");
                String district = place.optString("district");
                listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(
                        province + city + district + place.optString("address"), province, city, district));
            }
        });
        return true;
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
