package com.dradatro.carfriend.adapters;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

/**
 * Shows a toast for the power command result; the adapter is not changed.
 */
class PowerCallback extends ResponseCallback {

    PowerCallback(FunctionGridAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String url, Object rawJsonResponse) {
        activity.showToast(activity.getString(R.string.operation_succeed));
    }

    @Override
    public void onFailure(String url, int errorCode) {
        // Shows the request URL, not a message text.
        activity.showToast(url);
    }

    final FunctionGridAdapter adapter;
    final BaseActivity activity;
}
