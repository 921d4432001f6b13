/*
 * Reports the result of a profile picture change as a toast, using a fixed success or failure
 * message.
 */
package com.dradatro.carfriend.pages.main;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class HeadImageCallback extends ResponseCallback {
    final MainLeftFragment fragment;

    HeadImageCallback(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        fragment.showToast(fragment.getString(R.string.head_img_change_succeed));
    }

    @Override
    public void onFailure(String response, int code) {
        // The server's response text and status code are ignored; the user sees only the generic
        // failure string.
        fragment.showToast(fragment.getString(R.string.head_img_change_failed));
    }
}
