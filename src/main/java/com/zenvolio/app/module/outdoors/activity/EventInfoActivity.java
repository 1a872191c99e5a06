/*
 * Loads one activity by id from the server and fills the details layout with its title, route,
 * world name with sign-up count, and poster. getActivityId and show are protected, so a subclass
 * can take the id from elsewhere or show more fields. show also stores the info in activityInfo.
 * The request is sent only after setContentView, so show finds its views once the response
 * arrives.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app.network.restful.api.request.outdoors.ActivityDetailResponse;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

/** An activity's details from the server: extra "id" (long) names it, "extra_title" titles the screen. */
public class EventInfoActivity extends AppBarActivity {

    protected ActivityInfo activityInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
        setContentView(R.layout.activity_event_info);
        ApiParam param = new ApiParam();
        param.setUrl(Url.OUTDOORS_DETAIL);
        param.setResponseClazz(ActivityDetailResponse.class);
        param.putParam("id", getActivityId());
        executeRequest(new ApiRequest<ActivityDetailResponse>(param, new MyResponseListener<ActivityDetailResponse>(this) {
            @Override
            public void onResponse(ActivityDetailResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    show(response.getActivity());
                } else {
                    BaseUtils.showToast(EventInfoActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }

    protected long getActivityId() {
        // A missing extra gives 0, which is still sent as the id.
        return getIntent().getLongExtra("id", 0);
    }

    /**
     * Called only for a successful response. The route text is empty when the start address is
     * empty; otherwise it is the start and end joined with " - ", so start A and end B give "A -
     * B", and an empty end gives "A - ".
     */
    protected void show(ActivityInfo info) {
        activityInfo = info;
        ((TextView) findViewById(R.id.event_theme)).setText(info.getTitle());
        ((TextView) findViewById(R.id.event_content)).setText(TextUtils.isEmpty(info.getBegAddr())
                ? "" : info.getBegAddr() + " - " + info.getEndAddr());
        ((TextView) findViewById(R.id.event_number)).setText(info.getIname() + " · 已有"
                + BaseUtils.opinionNullMold(info.getJoinNumber()) + "人报名");
        // The poster is center-cropped into bg_layout, with the default image colour as the
        // placeholder while it loads.
        Glide.with(this).load(info.getPoster()).placeholder(R.color.default_img).centerCrop()
                .into((ImageView) findViewById(R.id.bg_layout));
    }
}
