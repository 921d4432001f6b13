/*
 * Routes a click on one bound view of AddNoDisturbTimeActivity to the activity's onClick, which
 * tells views apart by the view it gets. DebouncingOnClickListener drops further clicks that
 * arrive before it re-enables.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddNoDisturbTimeClickListenerA extends DebouncingOnClickListener {
	final AddNoDisturbTimeActivity$$ViewBinder binder;
	final AddNoDisturbTimeActivity activity;

	AddNoDisturbTimeClickListenerA(AddNoDisturbTimeActivity$$ViewBinder binder, AddNoDisturbTimeActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
