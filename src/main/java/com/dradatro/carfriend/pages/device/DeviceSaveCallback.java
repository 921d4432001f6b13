/*
 * Reports the result of saving device details on DeviceInfomationActivity. Success shows the
 * localized save_success string and failure shows the server's message, both as toasts; nothing
 * else on the screen changes.
 */
package com.dradatro.carfriend.pages.device;

import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class DeviceSaveCallback extends ResponseCallback {

    final DeviceInfomationActivity activity;

    DeviceSaveCallback(DeviceInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Object data) {
        activity.showToast(activity.getString(R.string.save_success));
    }

    @Override
    public void onFailure(String msg, int code) {
        activity.showToast(msg);
    }
}
