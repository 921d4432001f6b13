/*
 * Reports the result of a honk request as a toast, built from the operation-succeeded string on
 * success and from the given failure message otherwise.
 */
package com.dradatro.carfriend.adapters;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class HonkCallback extends ResponseCallback {

    HonkCallback(FunctionGridAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body, Object extra) {
        activity.showToast(activity.getString(R.string.operation_succeed));
    }

    @Override
    public void onFailure(String message, int errorCode) {
        activity.showToast(message);
    }

    final FunctionGridAdapter adapter;
    final BaseActivity activity;
}
