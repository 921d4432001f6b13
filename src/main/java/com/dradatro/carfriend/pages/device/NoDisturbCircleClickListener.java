/*
 * Forwards a debounced click on a bound view of NoDisturbCircleActivity to the activity's onClick,
 * which picks the action from the view passed.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NoDisturbCircleClickListener extends DebouncingOnClickListener {
	final NoDisturbCircleActivity$$ViewBinder binder;
	final NoDisturbCircleActivity activity;

	NoDisturbCircleClickListener(NoDisturbCircleActivity$$ViewBinder binder, NoDisturbCircleActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
