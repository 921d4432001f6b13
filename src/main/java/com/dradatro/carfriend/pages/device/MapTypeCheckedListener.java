/*
 * Switches the track map between normal and satellite, based on the position of the checked radio
 * button.
 */
package com.dradatro.carfriend.pages.device;

import android.widget.RadioGroup;

import com.amap.api.maps2d.AMap;

class MapTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final TrackActivity activity;

	MapTypeCheckedListener(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int id) {
		int index = activity.mapTypeGroup.indexOfChild(activity.mapTypeGroup.findViewById(id));
		// Only index 0 selects normal. Every other index selects satellite, including -1 when the
		// id matches no child.
		int type = index == 0 ? AMap.MAP_TYPE_NORMAL : AMap.MAP_TYPE_SATELLITE;
		activity.aMap.setMapType(type);
	}
}
