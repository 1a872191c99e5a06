package com.zenvolio.core.network.restful.api;

import android.content.Context;

import com.android.volley.Response;
import com.zenvolio.core.activity.SuperActivity;

/** Ends the screen's progress indicator when the answer arrives; callers handle the answer. */
public class MyResponseListener<T> implements Response.Listener<T> {

    protected Context context;

    public MyResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(T response) {
        if (context instanceof SuperActivity) {
            ((SuperActivity) context).dismissProgress();
        }
    }
}
