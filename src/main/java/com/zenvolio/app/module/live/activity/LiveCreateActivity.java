/*
 * Shows one text field for a live's title and, on Done, saves it through LIVE_CREATE. Which
 * request is built depends only on whether the intent carries a live_info. With it, the request
 * sends the live's id to edit that live; without it, it sends the place from the intent extras,
 * plus iid and the role's avatar as poster, to create one. On success the result intent copies
 * every extra of the starting intent, adds the server's id, and the screen finishes with
 * RESULT_OK; on failure the server's message is shown and the screen stays open.
 */
package com.zenvolio.app.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.module.live.bean.response.LiveCreateResponse;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

/**
 * The settings of a live, saved on the server: type 1 edits the title of the "live_info" given;
 * type 2 creates a live at a place ("address", "lat", "lng") and returns its "id", cover
 * ("imageUrl", the role's avatar), "lat" and "lng".
 */
public class LiveCreateActivity extends AppBarActivity {

    private LiveInfo liveInfo;
    private EditText title;

    /**
     * Edit form: the LiveInfo travels as a Serializable extra and fills the title field in
     * onCreate.
     */
    public static Intent newIntent(Context context, int type, LiveInfo liveInfo) {
        return new Intent(context, LiveCreateActivity.class).putExtra("type", type).putExtra("live_info", liveInfo);
    }

    /**
     * Create form: the address and coordinates are stored as extras and later sent as request
     * parameters unchanged.
     */
    public static Intent newIntent(Context context, int type, String address, double lat, double lng) {
        return new Intent(context, LiveCreateActivity.class).putExtra("type", type).putExtra("address", address)
                .putExtra("lat", lat).putExtra("lng", lng);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("直播设置");
        setContentView(R.layout.activity_edit_form);
        // This is null when the activity was started by the place form, and that null is what
        // selects the create branch in onClick.
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("live_info");
        title = findViewById(R.id.formText);
        title.setHint("标题");
        if (liveInfo != null) {
            title.setText(liveInfo.getTitle());
        }
        findViewById(R.id.formDone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.formDone) {
            super.onClick(v);
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.LIVE_CREATE);
        param.setResponseClazz(LiveCreateResponse.class);
        // Starts from a copy of all the starting intent's extras, so the caller gets back its
        // address, lat and lng, or its live_info, together with the new id.
        final Intent created = new Intent().putExtras(getIntent());
        if (liveInfo != null) {
            param.putParam("id", liveInfo.getId());
        } else {
            created.putExtra("imageUrl", AppApplication.getCurrentUserRole(bindIid).getImgPath());
            for (String key : new String[]{"address", "lat", "lng"}) {
                // The values are passed in the types the intent stored them, e.g. lat and lng as
                // doubles.
                param.putParam(key, getIntent().getExtras().get(key));
            }
            param.putParam("iid", bindIid);
            // poster reuses the imageUrl set just above, so the cover sent to the server and the
            // one returned to the caller are the same avatar path.
            param.putParam("poster", created.getStringExtra("imageUrl"));
        }
        // rid and title are sent in both the edit and the create case.
        param.putParam("rid", AppApplication.getRoleIdByInterestId(bindIid));
        param.putParam("title", title.getText().toString());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    setResult(RESULT_OK, created.putExtra("id", response.getId()));
                    finish();
                } else {
                    BaseUtils.showToast(LiveCreateActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
