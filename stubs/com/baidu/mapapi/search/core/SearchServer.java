/*
 * Stand-in for the connection to Baidu's search servers (not to be had here): the search
 * stand-ins post their questions to the stub server ("baidu/..." paths at the app server's
 * address), which answers from the places of its seed. Answers arrive on the main thread; a failed
 * question is answered null.
 */
package com.baidu.mapapi.search.core;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.network.restful.api.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class SearchServer {

    public interface Answer {
        void onAnswer(JSONObject answer);
    }

    public static void ask(String path, final Map<String, String> params, final Answer answer) {
        StringRequest request = new StringRequest(Request.Method.POST, ApiRequest.getHost() + path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String text) {
                        try {
                            answer.onAnswer(new JSONObject(text));
                        } catch (JSONException e) {
                            answer.onAnswer(null);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer.onAnswer(null);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        BaseApplication.getRequestQueue().add(request);
    }
}
