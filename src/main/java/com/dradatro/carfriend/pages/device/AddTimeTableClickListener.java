/*
 * Debounced click handler for a view of NoDisturbActivity. It ignores which view was clicked and
 * always calls addTimeTable.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddTimeTableClickListener extends DebouncingOnClickListener {
	final NoDisturbActivity$$ViewBinder binder;
	final NoDisturbActivity activity;

	AddTimeTableClickListener(NoDisturbActivity$$ViewBinder binder, NoDisturbActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.addTimeTable();
	}
}
