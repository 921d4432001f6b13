/*
 * Runs after a device is picked in the left panel. It asks the device manager to refresh the list,
 * reporting to the left fragment's device listener, then sends the chosen device's id to the user
 * endpoint.
 */
package com.dradatro.carfriend.pages.main;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;

import java.util.HashMap;
import java.util.Map;

class DeviceSelectRunnable implements Runnable {
    final DeviceSelectedListener parent;
    final DeviceManager deviceManager;
    final Device device;

    DeviceSelectRunnable(DeviceSelectedListener parent, DeviceManager deviceManager, Device device) {
        this.parent = parent;
        this.deviceManager = deviceManager;
        this.device = device;
    }

    @Override
    public void run() {
        deviceManager.refreshDevices(parent.fragment.deviceListener);

        Map<String, Object> params = new HashMap<>();
        params.put("selectedDeviceId", device.id);
        // No callback is passed, so the reply to this update is not handled.
        parent.fragment.putForm("http://carservice.example/api/user", params, null);
    }
}
