/*
 * Receives the response to the registration-id upload started by JPushReceiver and only writes a
 * debug log line for success or failure.
 */
package com.dradatro.carfriend.receiver;

import android.util.Log;

import com.dorvivia.baseframe.net.http.ResponseCallback;

class RegistrationCallback extends ResponseCallback {
    final JPushReceiver receiver;

    RegistrationCallback(JPushReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSuccess(String body, Object extra) {
        Log.d("getRegistrationID", "onRequestSuccess");
    }

    @Override
    public void onFailure(String message, int code) {
        Log.d("getRegistrationID", "onServerError");
    }
}
