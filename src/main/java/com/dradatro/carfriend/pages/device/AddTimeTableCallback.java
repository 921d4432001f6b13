/*
 * Completes adding a no-disturb time table. On success it reads the new id from the response,
 * stores it on the table, returns the table to the caller as the "data" extra with RESULT_OK, and
 * closes the activity.
 */
package com.dradatro.carfriend.pages.device;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class AddTimeTableCallback extends ResponseCallback {
	final AddNoDisturbTimeActivity activity;
	final NoDisturbTimeTable table;

	AddTimeTableCallback(AddNoDisturbTimeActivity activity, NoDisturbTimeTable table) {
		this.activity = activity;
		this.table = table;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		JSONObject object = JSON.parseObject(response);
		// The id is set before the table goes into the result intent, so the caller receives the
		// table with its id.
		table.id = object.getString("id");
		Intent intent = new Intent();
		intent.putExtra("data", table);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onFailure(String response, int status) {

	}
}
