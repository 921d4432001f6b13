/*
 * Fills the host list. The response array of DeviceMaster first passes through the activity's
 * filterMembers, and only the members it returns are added to the adapter.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.net.http.ResponseCallback;

import java.util.List;

class HostListCallback extends ResponseCallback {
	final HostListActivity activity;

	HostListCallback(HostListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		List<DeviceMaster> members = JSON.parseArray(response, DeviceMaster.class);
		List<DeviceMaster> filtered = activity.filterMembers(members);
		activity.adapter.addMembers(filtered);
	}

	@Override
	public void onFailure(String response, int status) {

	}
}
