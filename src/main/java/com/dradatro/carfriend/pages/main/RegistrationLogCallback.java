/*
 * Logs under the getRegistrationID tag whether a registration request succeeded or failed; the
 * reply body and status code are not used.
 */
package com.dradatro.carfriend.pages.main;

import android.util.Log;

import com.dorvivia.baseframe.net.http.ResponseCallback;

/**
 * Nothing else reacts to the result; the activity reference is only stored.
 */
class RegistrationLogCallback extends ResponseCallback { final
MainActivity activity;

    RegistrationLogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Object res) {
        Log.d("getRegistrationID", "onRequestSuccess");
    }

    @Override
    public void onFailure(String response, int code) {
        Log.d("getRegistrationID", "onServerError");
    }
}
