package com.dradatro.carfriend.pages.main;

import android.util.Log;

import com.dorvivia.baseframe.core.net.ResponseCallback;

/**
 * Only logs the result of reporting the registration ID; neither outcome changes state.
 */
class RegistrationLogCallback extends ResponseCallback { final
MainActivity activity;

    RegistrationLogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSuccess(String response, Object res) {
        Log.d("getRegistrationID", "onRequestSuccess");
    }

    @Override
    public void onServerError(String response, int code) {
        Log.d("getRegistrationID", "onServerError");
    }
}
