/*
 * Shows a toast after a switch request: a fixed success message, or on failure the server's
 * response text itself.
 */
package com.dradatro.carfriend.pages.main;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class SwitchResultCallback extends ResponseCallback {
    final MainLeftFragment fragment;

    SwitchResultCallback(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        fragment.showToast(fragment.getString(R.string.switch_success));
    }

    @Override
    public void onFailure(String response, int code) {
        // No string resource is used here, so the wording depends entirely on the server.
        fragment.showToast(response);
    }
}
