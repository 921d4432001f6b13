/*
 * Receives the outcome of a CountActivity request. A success hands the raw response string to
 * updateStats, and a failure only shows the server message as a toast.
 */
package com.dradatro.carfriend.pages.device;

import com.dorvivia.baseframe.net.http.ResponseCallback;

class CountCallback extends ResponseCallback {

    final CountActivity activity;

    CountCallback(CountActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String response, Object data) {
        activity.updateStats(response);
    }

    @Override
    public void onFailure(String msg, int code) {
        activity.showToast(msg);
    }
}
