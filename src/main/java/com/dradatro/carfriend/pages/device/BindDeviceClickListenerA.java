/*
 * Passes a debounced click on one bound view of BindDeviceActivity to its onClick, which tells the
 * views apart by the view passed.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindDeviceClickListenerA extends DebouncingOnClickListener {
	final BindDeviceActivity$$ViewBinder binder;
	final BindDeviceActivity activity;

	BindDeviceClickListenerA(BindDeviceActivity$$ViewBinder binder, BindDeviceActivity activity) {
		this.binder = binder;
		this.activity = activity;
	}

	@Override
	public void doClick(View view) {
		activity.onClick(view);
	}
}
