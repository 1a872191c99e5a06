package com.zenvolio.core.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.android.volley.Request;
import com.zenvolio.core.BaseApplication;

/**
 * Base of every screen: the interest world it is bound to, its requests (cancelled when it is
 * destroyed) and its progress indicator.
 */
public class SuperActivity extends FragmentActivity implements View.OnClickListener, View.OnLongClickListener {

    protected String TAG = getClass().getSimpleName();
    protected long bindIid;
    protected LayoutInflater layoutInflater;
    private ProgressDialog progressDialog;
    private final List<OSSAsyncTask<?>> tasks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bindIid = BaseApplication.getBindIid();
        layoutInflater = LayoutInflater.from(this);
        super.onCreate(savedInstanceState);
    }

    public long getBindIid() {
        return bindIid;
    }

    /** Whether the screen colours the status bar itself (then screens leave it alone). */
    public boolean isChangeStatusBar() {
        return false;
    }

    public String getActivityClass() {
        return getClass().getSimpleName();
    }

    public void executeRequest(Request<?> request) {
        executeRequest(request, true);
    }

    /** Queues the request; showLoading shows the progress indicator until the answer arrives. */
    public void executeRequest(Request<?> request, boolean showLoading) {
        if (showLoading) {
            showProgress();
        }
        request.setTag(this);
        BaseApplication.getRequestQueue().add(request);
    }

    /** Cancels the upload when the screen is destroyed. */
    public void cancelTaskOnDestroy(OSSAsyncTask<?> task) {
        tasks.add(task);
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中…");
        }
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    /** Shows the progress indicator with the text, e.g. an upload's "25%". */
    public void showProgressPercent(String text) {
        showProgress();
        progressDialog.setMessage(text);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected void onDestroy() {
        BaseApplication.getRequestQueue().cancelAll(this);
        for (OSSAsyncTask<?> task : tasks) {
            task.cancel();
        }
        dismissProgress();
        super.onDestroy();
    }
}
