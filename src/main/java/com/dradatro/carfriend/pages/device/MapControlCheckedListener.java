/*
 * Passes every checked change of the map control button to TrackActivity.controlMap as the new
 * state, both when it becomes checked and when it becomes unchecked.
 */
package com.dradatro.carfriend.pages.device;

import android.widget.CompoundButton;

class MapControlCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final TrackActivity$$ViewBinder binder;
	final TrackActivity activity;

	MapControlCheckedListener(TrackActivity$$ViewBinder binder, TrackActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		activity.controlMap(isChecked);
	}
}
