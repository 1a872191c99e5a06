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

/** The settings of a live (type 1: edit the "live_info" given): its title, saved on the server. */
public class LiveCreateActivity extends AppBarActivity {

    private LiveInfo liveInfo;
    private EditText title;

    public static Intent newIntent(Context context, int type, LiveInfo liveInfo) {
        return new Intent(context, LiveCreateActivity.class).putExtra("type", type).putExtra("live_info", liveInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("直播设置");
        setContentView(R.layout.activity_edit_form);
        liveInfo = (LiveInfo) getIntent().getSerializableExtra("live_info");
        title = (EditText) findViewById(R.id.formText);
        title.setHint("标题");
        title.setText(liveInfo.getTitle());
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
        param.putParam("id", liveInfo.getId());
        param.putParam("rid", AppApplication.getRoleIdByInterestId(bindIid));
        param.putParam("title", title.getText().toString());
        executeRequest(new ApiRequest<>(param, new MyResponseListener<LiveCreateResponse>(this) {
            @Override
            public void onResponse(LiveCreateResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    BaseUtils.showToast(LiveCreateActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
