package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.BaseUtils;

/** Ends the screen's progress indicator and tells the user that the server could not be reached. */
public class MyResponseErrorListener implements Response.ErrorListener {

    protected Context context;
    private final boolean showLoading;

    public MyResponseErrorListener(Context context) {
        this(context, true);
    }

    /** showLoading false: a silent request, which leaves the progress indicator and errors alone. */
    public MyResponseErrorListener(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (showLoading) {
            if (context instanceof SuperActivity) {
                ((SuperActivity) context).dismissProgress();
            }
            BaseUtils.showToast(context, "网络连接失败，请稍后重试");
        }
    }
}
