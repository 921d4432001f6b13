/*
 * Opens an options list for one time table row, with items from R.array.no_disturb_click.
 * TimeTableOptionsDialogListener then acts on the chosen item, using this listener's adapter and
 * table.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dorvivia.baseframe.common.ListDialogs;

class TimeTableOptionsClickListener implements View.OnClickListener {
	final NoDisturbActivity.TimeTableAdapter adapter;
	final NoDisturbTimeTable table;

	TimeTableOptionsClickListener(NoDisturbActivity.TimeTableAdapter adapter, NoDisturbTimeTable table) {
		this.adapter = adapter;
		this.table = table;
	}

	@Override
	public void onClick(View v) {
		ListDialogs.showListDialog(adapter.activity.context,
				adapter.activity.getResources().getStringArray(R.array.no_disturb_click),
				new TimeTableOptionsDialogListener(this));
	}
}
