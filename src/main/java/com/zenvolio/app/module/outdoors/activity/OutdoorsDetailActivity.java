/*
 * Reuses the EventInfoActivity detail screen, supplying the activity id from the intent and adding
 * a quit button. start puts type, id and title into extras and starts the screen for a result with
 * the caller's request code, so the caller learns of a quit through RESULT_OK. Quitting sends the
 * trip id and the user's role in the trip's own world to OUTDOORS_QUIT. Success ends the screen; a
 * refusal shows the server's message.
 */
package com.zenvolio.app.module.outdoors.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app3057.R;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;

/**
 * An outdoors trip's details. Opened with type 2 (from the user's joined activities) it lets the
 * user quit the trip, which ends the screen with RESULT_OK.
 */
public class OutdoorsDetailActivity extends EventInfoActivity {

    /**
     * The id travels as a String, which getActivityId parses back into a long.
     */
    public static void start(Activity activity, int type, String id, String title, int requestCode) {
        Intent intent = new Intent(activity, OutdoorsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("extra_title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected long getActivityId() {
        // parseLong throws NumberFormatException if the id extra is missing or not a decimal
        // number, so callers must pass a numeric id.
        return Long.parseLong(getIntent().getStringExtra("id"));
    }

    @Override
    protected void show(ActivityInfo info) {
        super.show(info);
        // The quit button appears only once the details arrive, and only for type 2.
        if (getIntent().getIntExtra("type", 0) == 2) {
            findViewById(R.id.quit).setVisibility(View.VISIBLE);
            findViewById(R.id.quit).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click except quit goes to the base screen.
        if (v.getId() != R.id.quit) {
            super.onClick(v);
            return;
        }
        ApiParam param = new ApiParam();
        param.setUrl(Url.OUTDOORS_QUIT);
        param.putParam("id", activityInfo.getId());
        // The role id is looked up for the trip's own world (its iid), not for the bound world.
        param.putParam("rid", AppApplication.getRoleIdByInterestId(activityInfo.getIid()));
        executeRequest(new ApiRequest<ApiResponse>(param, new MyResponseListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    // RESULT_OK tells the caller, such as the joined-activities list, that the
                    // trip was quit.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    BaseUtils.showToast(OutdoorsDetailActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
