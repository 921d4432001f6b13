/*
 * Maps a tapped dialog row to the member at the same index in adapter.members and opens the
 * change-master dialog for that member. The row order must therefore match the list order.
 */
package com.dradatro.carfriend.pages.device;

import android.content.DialogInterface;

import com.dradatro.carfriend.module.DeviceMaster;

class DeviceDialogItemListener implements DialogInterface.OnClickListener {
	final HostListActivity.MemberAdapter adapter;

	DeviceDialogItemListener(HostListActivity.MemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int position) {
		DeviceMaster master = adapter.members.get(position);
		adapter.showChangeMasterDialog(master);
	}
}
