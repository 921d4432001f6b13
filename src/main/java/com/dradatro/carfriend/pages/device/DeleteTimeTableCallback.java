/*
 * Runs after the server deletes a time table. It removes the table from the NoDisturbActivity list
 * and redraws the list. On failure it shows the response text.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class DeleteTimeTableCallback extends ResponseCallback {
	final NoDisturbActivity activity;
	final String tableId;

	DeleteTimeTableCallback(NoDisturbActivity activity, String tableId) {
		this.activity = activity;
		this.tableId = tableId;
	}

	@Override
	public void onSuccess(String response, Object extraParam) {
		// A fresh table holding only the id is the key for remove. List.remove matches by equals,
		// so the entry goes only if NoDisturbTimeTable equality rests on id.
		NoDisturbTimeTable table = new NoDisturbTimeTable();
		table.id = tableId;
		activity.adapter.getTimeTables().remove(table);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String response, int status) {
		activity.showToast(response);
	}
}
