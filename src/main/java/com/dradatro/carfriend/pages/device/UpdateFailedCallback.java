/*
 * Ignores success. When an update fails, it shows the update-failed toast on NoDisturbActivity.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.R;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class UpdateFailedCallback extends ResponseCallback {
	final NoDisturbActivity activity;

	UpdateFailedCallback(NoDisturbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {

	}

	@Override
	public void onFailure(String response, int status) {
		activity.showToastResId(R.string.update_failed);
	}
}
