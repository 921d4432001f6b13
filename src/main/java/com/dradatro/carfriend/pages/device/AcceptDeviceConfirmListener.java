/*
 * Runs when the accept dialog is confirmed. It reads the adapter and the member from the click
 * listener that created it and passes status 0 on.
 */
package com.dradatro.carfriend.pages.device;

import com.dorvivia.baseframe.common.ListDialogs;

class AcceptDeviceConfirmListener implements ListDialogs.ConfirmCallback {
	final AcceptDeviceClickListener parent;

	AcceptDeviceConfirmListener(AcceptDeviceClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.adapterHolder.updateMemberStatus(0, parent.member);
	}
}
