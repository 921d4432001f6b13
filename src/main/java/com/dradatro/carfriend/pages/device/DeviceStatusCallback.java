/*
 * Applies a confirmed status change to the host list, or shows the server's response text when the
 * change fails.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class DeviceStatusCallback extends ResponseCallback {
	final HostListActivity.MemberAdapter adapter;
	final int status;
	final DeviceMaster member;

	DeviceStatusCallback(HostListActivity.MemberAdapter adapter, int status, DeviceMaster member) {
		this.adapter = adapter;
		this.status = status;
		this.member = member;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		// Status 0 updates the member in place, and any other status, such as 2, removes the
		// member from the list. Either way the list is redrawn.
		if (status == 0) {
			member.setStatus(0);
		} else {
			adapter.getMembers().remove(member);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String response, int status) {
		adapter.activity.showToast(response);
	}
}
