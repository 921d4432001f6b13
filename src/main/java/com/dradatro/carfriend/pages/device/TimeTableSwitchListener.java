/*
 * Turns a time table on or off from its switch. Status becomes 1 for on and 0 for off, and the
 * whole table is then sent through updateTimeTable.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import com.dradatro.carfriend.module.NoDisturbTimeTable;
import com.dradatro.carfriend.widgets.SwitchView;

class TimeTableSwitchListener implements SwitchView.OnStateChangedListener {
	final NoDisturbActivity.TimeTableAdapter adapter;
	final NoDisturbTimeTable table;

	TimeTableSwitchListener(NoDisturbActivity.TimeTableAdapter adapter, NoDisturbTimeTable table) {
		this.adapter = adapter;
		this.table = table;
	}

	@Override
	public void toggleToOn(View view) {
		// The status is set before the update call so that the request carries the new value.
		table.status = 1;
		adapter.activity.updateTimeTable(table);
	}

	@Override
	public void toggleToOff(View view) {
		table.status = 0;
		adapter.activity.updateTimeTable(table);
	}
}
