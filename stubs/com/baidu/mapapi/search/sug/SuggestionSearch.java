/*
 * Stand-in for the Baidu place suggestion search (Baidu's servers can't be had here): it asks the
 * stub server (path "baidu/suggestion", keyword and city) for the places of its seed whose names
 * hold the keyword, those of the city first.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionSearch {

    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", option.keyword);
        params.put("city", option.city);
        SearchServer.ask("baidu/suggestion", params, new SearchServer.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                JSONArray places = answer == null ? null : answer.optJSONArray("places");
                List<SuggestionResult.SuggestionInfo> infos = null;
                for (int i = 0; places != null && i < places.length(); i++) {
                    JSONObject place = places.optJSONObject(i);
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.key = place.optString("name");
                    info.city = place.optString("city");
                    info.district = place.optString("district");
                    info.pt = new LatLng(place.optDouble("lat"), place.optDouble("lng"));
                    if (infos == null) {
                        infos = new ArrayList<>();
                    }
                    infos.add(info);
                }
                if (listener != null) {
                    listener.onGetSuggestionResult(new SuggestionResult(infos));
                }
            }
        });
        return true;
    }

    /** Answers still on their way are dropped. */
    public void destroy() {
        listener = null;
    }
}
