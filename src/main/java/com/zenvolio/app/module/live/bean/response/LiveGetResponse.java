/*
 * The server's answer holding one live in its field t, read through getT.
 */
package com.zenvolio.app.module.live.bean.response;

import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.core.network.restful.api.ApiResponse;

public class LiveGetResponse extends ApiResponse {

    private LiveInfo t;

    public LiveInfo getT() {
        return t;
    }
}
