/*
 * Loads the no-disturb time tables. The response is parsed as a NoDisturbTimeTable array and
 * passed straight to the adapter's addTimeTables, with no check for an empty result.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class NoDisturbListCallback extends ResponseCallback {
	final NoDisturbActivity activity;

	NoDisturbListCallback(NoDisturbActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		activity.adapter.addTimeTables(JSON.parseArray(response, NoDisturbTimeTable.class));
	}

	@Override
	public void onFailure(String response, int status) {

	}
}
