/*
 * Handles a snap selection in the left panel's device gallery by marking that device as selected,
 * loading its details and scheduling DeviceSelectRunnable.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.widgets.SnappingRecyclerView;

class DeviceSelectedListener implements SnappingRecyclerView.OnItemSelectedListener {
    final MainLeftFragment fragment;

    DeviceSelectedListener(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(SnappingRecyclerView view, int position, View itemView) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        // The adapter position indexes fragment.devices, so that list must match the gallery's
        // order.
        Device device = fragment.devices.get(position);
        deviceManager.setSelectedDevice(device);
        fragment.loadDeviceInfo(device);

        // The refresh and server update start 200 milliseconds later, posted on the gallery view's
        // queue.
        fragment.gallary.postDelayed(new DeviceSelectRunnable(this, deviceManager, device), 200);
    }
}
