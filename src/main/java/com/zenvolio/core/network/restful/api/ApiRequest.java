package com.zenvolio.core.network.restful.api;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.util.MyGsonUtils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the params to the server address + the param's path and parses the JSON answer with Gson
 * into the param's response class. The server address is the system property "api.host"; the
 * signed-in user's access token goes along as the header "access_token".
 */
public class ApiRequest<T> extends Request<T> {

    private final ApiParam param;
    private final MyResponseListener<T> listener;

    public ApiRequest(ApiParam param, MyResponseListener<T> listener, MyResponseErrorListener errorListener) {
        super(Method.POST, getHost() + param.getUrl(), errorListener);
        this.param = param;
        this.listener = listener;
        setShouldCache(false);
    }

    public static String getHost() {
        return System.getProperty("api.host", "http://127.0.0.1:8080/");
    }

    /** Every request carries the signed-in user's access token. */
    @Override
    public Map<String, String> getHeaders() {
        return Collections.singletonMap("access_token", BaseApplication.getAccessToken());
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> sent = new HashMap<>();
        for (Map.Entry<String, String> entry : param.getParams().entrySet()) {
            if (entry.getValue() != null) {
                sent.put(entry.getKey(), entry.getValue());
            }
        }
        return sent;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, StandardCharsets.UTF_8);
            T answer = MyGsonUtils.fromJson(json, param.getResponseClazz());
            if (answer == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(answer, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
