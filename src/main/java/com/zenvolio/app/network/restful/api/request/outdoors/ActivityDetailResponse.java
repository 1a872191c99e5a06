/*
 * Wraps a single ActivityInfo in its activity field, which callers read through getActivity.
 */
package com.zenvolio.app.network.restful.api.request.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.network.restful.api.ApiResponse;

/** One activity. */
public class ActivityDetailResponse extends ApiResponse {

    private ActivityInfo activity;

    public ActivityInfo getActivity() {
        return activity;
    }
}
