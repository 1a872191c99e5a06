/* Stand-in for the Baidu search SDK's suggestion listener (Baidu's servers can't be had here): see SuggestionSearch. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
