/*
 * After a successful request, opens the main screen and closes the device-info activity.
 * FLAG_ACTIVITY_CLEAR_TOP brings an existing main activity in the task to the front and removes
 * the screens above it. A failure does nothing.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.pages.main.MainActivity;

class NavigateToMainCallback extends ResponseCallback {
    final CompleteDeviceInfoActivity activity;
    NavigateToMainCallback(CompleteDeviceInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String response, Object tag) {
        Intent intent = new Intent(activity.context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onFailure(String message, int errorCode) {
    }
}
