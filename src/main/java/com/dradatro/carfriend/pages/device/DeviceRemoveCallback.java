/*
 * Runs after the server accepts a device removal. The activity's device is taken out of
 * DeviceManager's list, the first remaining device is marked selected, the manager is saved and
 * the screen closes. A failure only shows its message.
 */
package com.dradatro.carfriend.pages.device;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.module.Device;

import java.util.List;

class DeviceRemoveCallback extends ResponseCallback {

    final DeviceInfomationActivity activity;

    DeviceRemoveCallback(DeviceInfomationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(String response, Object data) {
        DeviceManager manager = DeviceManager.getInstance();
        List<Device> devices = manager.getDevices(activity.context);
        // List.remove matches by equals, so a device that is unequal to every entry leaves the
        // list as it was.
        devices.remove(activity.device);
        // When no devices remain, nothing is marked selected, but save and finish still run.
        if(!devices.isEmpty()) {
            Device nextDevice = devices.get(0);
            nextDevice.selected = true;
            manager.updateDevice(nextDevice);
        }

        manager.save();
        activity.finish();
    }

    @Override
    public void onFailure(String msg, int code) {
        activity.showToast(msg);
    }
}
