/*
 * Applies a successful master change on screen, or shows the server's response text on failure.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class SetMasterCallback extends ResponseCallback {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster member;

	SetMasterCallback(HostListActivity.MemberAdapter adapter, DeviceMaster member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		// The old master is cleared first, so only the new member is flagged when the list
		// redraws. The null check lets this run when the activity has no current master.
		if (adapter.activity.currentMaster != null) {
			adapter.activity.currentMaster.setIsMaster(false);
		}
		member.setIsMaster(true);
		adapter.notifyDataSetChanged();
		// The stored current device is marked as no longer master, and only after that is the
		// success dialog shown.
		adapter.activity.deviceStore.getCurrentDevice(adapter.activity.context).isMaster = false;
		adapter.showChangeSuccessDialog();
	}

	@Override
	public void onFailure(String response, int status) {
		adapter.activity.showToast(response);
	}
}
