/*
 * Asks for confirmation before refusing a member of the host list. Confirming runs
 * RefuseDeviceConfirmListener, which calls updateMemberStatus with status 2 for the same member.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.DeviceMaster;
import com.dorvivia.baseframe.common.ListDialogs;

class RefuseDeviceClickListener implements View.OnClickListener {
	final HostListActivity.MemberAdapter adapterHolder;
	final DeviceMaster member;

	RefuseDeviceClickListener(HostListActivity.MemberAdapter adapterHolder, DeviceMaster member) {
		this.adapterHolder = adapterHolder;
		this.member = member;
	}

	@Override
	public void onClick(View v) {
		// R.string.refuse_alert_tip takes the member's nickname first and the current device's
		// name second. The confirm button reads R.string.refuse instead of R.string.enter.
		ListDialogs.showConfirmDialog(adapterHolder.activity.context,
				adapterHolder.activity.getString(R.string.alert),
				String.format(adapterHolder.activity.getString(R.string.refuse_alert_tip), member.getNickname(),
						adapterHolder.activity.deviceStore.getCurrentDevice(adapterHolder.activity.context).deviceName),
				adapterHolder.activity.getString(R.string.refuse),
				adapterHolder.activity.getString(R.string.cancel),
				new RefuseDeviceConfirmListener(this));
	}
}
