/*
 * The response class that ActivityGetMyActV2Param names. ActivityCalendarResponse extends it,
 * adding banners to the same activity list.
 */
package com.zenvolio.app.network.restful.api.request.outdoors;

import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.network.restful.api.ApiResponse;

import java.util.List;

/** A page of activities. */
public class ActivityGetMyActV2Response extends ApiResponse {

    private List<ActivityInfo> activityList;

    public List<ActivityInfo> getActivityList() {
        return activityList;
    }
}
