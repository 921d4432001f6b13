/*
 * Handles the reply to a silent request from FunctionGridAdapter, which flipped its mute state
 * before sending. On success it shows a toast and redraws the silence button from the new state. A
 * failure, an error status or a network error each flip the state back so it matches what was last
 * confirmed, and a failure also shows its message.
 */
package com.dradatro.carfriend.adapters;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class SilenceCallback extends ResponseCallback {

    SilenceCallback(FunctionGridAdapter adapter, BaseActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body, Object extra) {
        activity.showToast(activity.getString(R.string.operation_succeed));
        adapter.refreshMuteIcon();

    }

    // The mute state was toggled before sending, so every failure path toggles it back
    @Override
    public void onFailure(String message, int errorCode) {
        activity.showToast(message);
        adapter.toggleMute();
    }

    @Override
    public boolean onStatusError(int status) {
        adapter.toggleMute();
        // The base class's result is returned unchanged, so the flip back is added to the default
        // status handling rather than replacing it.
        return super.onStatusError(status);
    }

    @Override
    public void onNetworkError() {
        adapter.toggleMute();
        super.onNetworkError();
    }

    final FunctionGridAdapter adapter;
    final BaseActivity activity;
}
