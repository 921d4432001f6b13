/*
 * Syncs the left panel's device list with a refreshed result, then reselects the current device.
 */
package com.dradatro.carfriend.pages.main;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;

import java.util.List;

class LeftDeviceListCallback implements DeviceManager.DeviceChangeListener {
    final MainLeftFragment fragment;
    final DeviceManager deviceManager;

    LeftDeviceListCallback(MainLeftFragment fragment, DeviceManager deviceManager) {
        this.fragment = fragment;
        this.deviceManager = deviceManager;
    }

    @Override
    public void onDevicesRefreshed(List<Device> devices) {
        // The adapter is refilled only when the count changes. Going from 2 devices to 3 refills
        // it, while 2 different devices replacing 2 leave its items as they were.
        if (fragment.adapter != null && deviceManager.isRefreshed()
                && (fragment.devices == null || devices.size() != fragment.devices.size())) {
            fragment.adapter.clearDevices();
            fragment.adapter.addDevices(devices);
        }
        // The backing list is always replaced, even when the adapter was not.
        fragment.devices.clear();
        fragment.devices.addAll(devices);

        fragment.selectCurrentDevice();
    }
}
