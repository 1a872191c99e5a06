package com.zenvolio.core.network.restful.api;

import java.util.HashMap;
import java.util.Map;

/** The path, the form params and the response class of one request to the app's server. */
public class ApiParam {

    private String url;
    private Class<?> responseClazz = ApiResponse.class;
    private final Map<String, String> params = new HashMap<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setResponseClazz(Class<?> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public Class<?> getResponseClazz() {
        return responseClazz;
    }

    /** Values are kept as decimal text; a null value stays null and is not sent. */
    public void putParam(String key, Object value) {
        params.put(key, value == null ? null : String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return params;
    }
}
