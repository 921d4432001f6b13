/*
 * Handles the bind-device response. The isMaster flag picks one of two paths: wait for approval
 * and close, or open CompleteDeviceInfoActivity with the device id. A server failure shows the
 * response text as a toast.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradatro.carfriend.R;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class BindDeviceCallback extends ResponseCallback {
	final BindDeviceActivity activity;

	BindDeviceCallback(BindDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onStatusError(int status) {
		return false;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		JSONObject object = JSON.parseObject(response);
		// getBooleanValue gives false when the key is absent, so a response without isMaster takes
		// the wait-for-verification path.
		boolean isMaster = object.getBooleanValue("isMaster");
		if (!isMaster) {
			activity.showToast(activity.getString(R.string.bind_wait_verify));
			DeviceManager.getInstance().update(activity);
			activity.finish();
		} else {
			// This path leaves BindDeviceActivity open beneath the new screen.
			Intent intent = new Intent(activity.context, CompleteDeviceInfoActivity.class);
			intent.putExtra("data", object.getString("deviceId"));
			activity.startActivity(intent);
		}
	}

	@Override
	public void onNetworkError() {

	}

	@Override
	public void onFailure(String response, int status) {
		activity.showToast(response);
	}
}
