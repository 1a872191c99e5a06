package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/** Ends the screen's progress indicator when the answer arrives; callers handle the answer. */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;
    private final boolean showLoading;

    public MyResponseListener(Context context) {
        this(context, true);
    }

    /** showLoading false: a silent request, which leaves the progress indicator and errors alone. */
    public MyResponseListener(Context context, boolean showLoading) {
        this.context = context;
        this.showLoading = showLoading;
    }

    @Override
    public void onResponse(T response) {
        if (showLoading && context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
    }
}
