/*
 * A long press offers master removal only for members whose status is 0. Returning true consumes
 * the press, while any other status returns false and leaves the press unhandled.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import com.dradatro.carfriend.module.DeviceMaster;

class DeviceLongClickListener implements View.OnLongClickListener {
	final HostListActivity.MemberAdapter adapter;
	final DeviceMaster member;

	DeviceLongClickListener(HostListActivity.MemberAdapter adapter, DeviceMaster member) {
		this.adapter = adapter;
		this.member = member;
	}

	@Override
	public boolean onLongClick(View view) {
		if (member.getStatus() == 0) {
			adapter.confirmRemoveMaster(member);
			return true;
		}
		return false;
	}
}
