package com.dradatro.carfriend.pages.device;

import android.content.DialogInterface;

import com.dradatro.carfriend.module.DeviceMaster;

class DeviceActionDialogListener implements DialogInterface.OnClickListener {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster member;

	DeviceActionDialogListener(HostListActivity.MemberAdapter adapter, DeviceMaster member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		// Every item position leads to requestMasterChange. Which item was picked is never
		// checked.
		adapter.requestMasterChange(member);
	}
}
