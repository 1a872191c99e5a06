/* Stand-in for the Baidu search SDK's suggestions (Baidu's servers can't be had here): see SuggestionSearch. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {

    /** One suggested place: its name (key), city, district and point (bd09ll). */
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    /** The suggestions, null when there are none. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
