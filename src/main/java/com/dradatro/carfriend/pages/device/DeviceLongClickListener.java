package com.dradatro.carfriend.pages.device;

import android.view.View;

import com.dradatro.carfriend.module.DeviceMaster;

class DeviceLongClickListener implements View.OnLongClickListener {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster device;

	DeviceLongClickListener(HostListActivity.MemberAdapter adapter, DeviceMaster device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public boolean onLongClick(View view) {
		// Only members with status 0 offer removal. Returning false leaves the long click
		// unconsumed.
		if (device.getStatus() == 0) {
			adapter.confirmRemoveMaster(device);
			return true;
		}
		return false;
	}
}
