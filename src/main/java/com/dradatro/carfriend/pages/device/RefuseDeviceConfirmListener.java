/*
 * Runs when the refuse dialog is confirmed. It takes the adapter and the member from the click
 * listener that created it and passes status 2 on.
 */
package com.dradatro.carfriend.pages.device;

import com.dorvivia.baseframe.common.ListDialogs;

class RefuseDeviceConfirmListener implements ListDialogs.ConfirmCallback {
	final RefuseDeviceClickListener parent;

	RefuseDeviceConfirmListener(RefuseDeviceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.adapterHolder.updateMemberStatus(2, parent.member);
	}
}
