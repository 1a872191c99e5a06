/*
 * Shows a world's activity calendar in a RecyclerView added in code under the content view. The
 * world id comes from the "iid" extra, falling back to the bindIid already held, and it replaces
 * bindIid before the request is built. The server's activity list and banner list go to
 * CalenderEventAdapter in one setData call. A failed answer shows the server's message instead and
 * leaves the list empty.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.fragment.CalenderEventAdapter;
import com.zenvolio.app.network.restful.api.request.outdoors.ActivityCalendarResponse;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

/** The activities and banners of an interest world: extra "iid", the bound world by default. */
public class CalenderEventActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites bindIid for this screen, so the request below uses the extra's world.
        bindIid = getIntent().getLongExtra("iid", bindIid);
        setAppBarTitle(getString(R.string.company_event_name) + "日历");
        RecyclerView list = new RecyclerView(this);
        // The list is built in code, so it needs an id here for Android to save and restore its
        // view state, which is keyed by id.
        list.setId(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Final so that the response callback can call setData on it.
        final CalenderEventAdapter adapter = new CalenderEventAdapter(this);
        list.setAdapter(adapter);
        ((ViewGroup) findViewById(R.id.content)).addView(list);
        ApiParam param = new ApiParam();
        param.setUrl(Url.OUTDOORS_CALENDAR);
        param.setResponseClazz(ActivityCalendarResponse.class);
        param.putParam("iid", bindIid);
        executeRequest(new ApiRequest<ActivityCalendarResponse>(param, new MyResponseListener<ActivityCalendarResponse>(this) {
            @Override
            public void onResponse(ActivityCalendarResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    adapter.setData(response.getActivityList(), response.getBannerList());
                } else {
                    BaseUtils.showToast(CalenderEventActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
