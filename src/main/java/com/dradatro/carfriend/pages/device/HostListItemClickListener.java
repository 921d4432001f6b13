/*
 * A click opens the member picker through the adapter, whichever view was clicked.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

class HostListItemClickListener implements View.OnClickListener {
	final HostListActivity.MemberAdapter adapter;

	HostListItemClickListener(HostListActivity.MemberAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.showMemberPicker();
	}
}
