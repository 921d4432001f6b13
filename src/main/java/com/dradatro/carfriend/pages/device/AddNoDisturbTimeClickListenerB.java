/*
 * Sends a debounced click on another bound view of AddNoDisturbTimeActivity to the activity's
 * shared onClick. The activity picks the action from the view passed in.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddNoDisturbTimeClickListenerB extends DebouncingOnClickListener {
	final AddNoDisturbTimeActivity$$ViewBinder binder;
	final AddNoDisturbTimeActivity activity;

	AddNoDisturbTimeClickListenerB(AddNoDisturbTimeActivity$$ViewBinder binder, AddNoDisturbTimeActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
