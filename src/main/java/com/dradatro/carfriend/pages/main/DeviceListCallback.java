/*
 * Reacts to a refreshed device list on the main page. With no devices it clears the map, hides the
 * device name row and opens the bind-device screen. Otherwise it shows the current device and
 * starts loading its data. The device loaded is the one the manager reports as current, not
 * necessarily the list's first entry.
 */
package com.dradatro.carfriend.pages.main;

import android.content.Intent;
import android.view.View;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.pages.user.AlertToBindDeviceActivity;

import java.util.List;

class DeviceListCallback implements DeviceManager.DeviceChangeListener {
    final MainPageFragment fragment;
    final DeviceManager deviceManager;

    DeviceListCallback(MainPageFragment fragment, DeviceManager deviceManager) {
        this.fragment = fragment;
        this.deviceManager = deviceManager;
    }

    @Override
    public void onDevicesRefreshed(List<Device> devices) {
        System.out.println("onDevicesRefreshed");
        // A null list is treated the same as an empty one.
        if (devices == null || devices.isEmpty()) {
            fragment.aMap.clear();
            fragment.deviceNameLayout.setVisibility(View.GONE);
            Intent intent = new Intent(fragment.getActivity(), AlertToBindDeviceActivity.class);
            fragment.startActivity(intent);
        } else {
            fragment.deviceNameLayout.setVisibility(View.VISIBLE);
            Device selectedDevice = deviceManager.getCurrentDevice(fragment.getActivity());
            fragment.deviceNameView.setText(selectedDevice.deviceName);
            // False here means TodayStatsCallback skips showDeviceStatus; all four loads get the
            // same device object.
            fragment.loadTodayStats(selectedDevice, false);
            fragment.loadLocation(selectedDevice);
            fragment.loadDeviceSettings(selectedDevice);
            fragment.loadDeviceState(selectedDevice);
        }
    }
}
