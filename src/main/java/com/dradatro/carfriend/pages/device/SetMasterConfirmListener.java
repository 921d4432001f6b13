/*
 * When the confirm dialog is accepted, it passes the member it was built with to the adapter's
 * deleteMaster. Nothing here handles cancel.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.common.ListDialogs;

class SetMasterConfirmListener implements ListDialogs.ConfirmCallback {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster member;

	SetMasterConfirmListener(HostListActivity.MemberAdapter adapter, DeviceMaster member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onConfirm() {
		adapter.deleteMaster(member);
	}
}
