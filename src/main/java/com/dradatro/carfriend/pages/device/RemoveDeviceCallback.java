/*
 * Once the server confirms the removal, it drops the member from the adapter's list and redraws
 * the list. A failure keeps the list as it is and shows the response text as a toast.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class RemoveDeviceCallback extends ResponseCallback {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster member;

	RemoveDeviceCallback(HostListActivity.MemberAdapter adapter, DeviceMaster member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		adapter.getMembers().remove(member);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String response, int status) {
		adapter.activity.showToast(response);
	}
}
