package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.common.ListDialogs;

class SetMasterConfirmListener implements ListDialogs.ConfirmCallback {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster device;

	SetMasterConfirmListener(HostListActivity.MemberAdapter adapter, DeviceMaster device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onConfirm() {
		// Confirming hands the chosen member to deleteMaster. Cancelling does nothing here.
		adapter.deleteMaster(device);
	}
}
