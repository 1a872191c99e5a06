package com.zenvolio.core.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Request;
import com.zenvolio.core.activity.SuperActivity;

/** Base of the app's fragments: the hosting screen, the inflater and the view it builds. */
public class SuperFragment extends Fragment implements View.OnClickListener {

    protected String TAG = getClass().getSimpleName();
    protected SuperActivity activity;
    protected LayoutInflater layoutInflater;
    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (SuperActivity) context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** Queues the request on the hosting screen. */
    public void executeRequest(Request<?> request, boolean showLoading) {
        activity.executeRequest(request, showLoading);
    }

    @Override
    public void onClick(View v) {
    }
}
