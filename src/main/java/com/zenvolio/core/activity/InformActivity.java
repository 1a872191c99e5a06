/*
 * Collects a reason in a text field. On the submit button, it sends the reason with the intent's
 * content type and id as an InformParam request carrying the access token. The screen closes only
 * when the answer succeeds. A failed answer shows the server's message and leaves the text for
 * another try, and request errors go to MyResponseErrorListener.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.R;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.feed.InformParam;
import com.zenvolio.core.util.BaseUtils;

/** Reports the content "id" (String) of "type" (int, 2 a feed) with the reason the user writes. */
public class InformActivity extends AppBarActivity {

    private EditText etReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("举报");
        setContentView(R.layout.activity_inform);
        etReason = findViewById(R.id.etReason);
        // The submit button shares this activity's onClick with the app bar buttons.
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Other ids pass to AppBarActivity.onClick, so the back button and the app bar icons keep
        // working.
        if (v.getId() != R.id.btnSubmit) {
            super.onClick(v);
            return;
        }
        // Trimming first means a reason of only spaces counts as empty, which gets a toast and
        // sends no request.
        String reason = etReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            BaseUtils.showToast(this, "请填写举报原因");
            return;
        }
        InformParam param = new InformParam(BaseApplication.getAccessToken());
        // A missing type is sent as 0 and a missing id as null; nothing here checks either one.
        param.setApiType(getIntent().getIntExtra("type", 0));
        param.setApiId(getIntent().getStringExtra("id"));
        param.setApiContent(reason);
        // The one-argument executeRequest also shows the progress indicator.
        executeRequest(new ApiRequest<ApiResponse>(param, new MyResponseListener<ApiResponse>(this) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    BaseUtils.showToast(InformActivity.this, "举报成功");
                    finish();
                } else {
                    BaseUtils.showToast(InformActivity.this, response.getMsg());
                }
            }
        }, new MyResponseErrorListener(this)));
    }
}
