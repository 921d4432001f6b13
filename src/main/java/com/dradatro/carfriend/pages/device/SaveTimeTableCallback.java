/*
 * Finishes editing a time table. On success the edited table goes back to the caller as the "data"
 * extra with RESULT_OK and the activity closes; the response is not read. On failure an
 * update-failed toast shows and the screen stays open.
 */
package com.dradatro.carfriend.pages.device;

import android.app.Activity;
import android.content.Intent;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class SaveTimeTableCallback extends ResponseCallback {
	final AddNoDisturbTimeActivity activity;
	final NoDisturbTimeTable table;

	SaveTimeTableCallback(AddNoDisturbTimeActivity activity, NoDisturbTimeTable table) {
		this.activity = activity;
		this.table = table;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("data", table));
		activity.finish();
	}

	@Override
	public void onFailure(String response, int status) {
		activity.showToastResId(R.string.update_failed);
	}
}
