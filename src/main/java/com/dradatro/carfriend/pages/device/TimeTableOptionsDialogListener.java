/*
 * Acts on the option picked for a time table, by the item's position in the list.
 */
package com.dradatro.carfriend.pages.device;

import android.content.DialogInterface;
import android.content.Intent;

class TimeTableOptionsDialogListener implements DialogInterface.OnClickListener {
	final TimeTableOptionsClickListener parent;

	TimeTableOptionsDialogListener(TimeTableOptionsClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
			case 0:
				// Item 0 reopens AddNoDisturbTimeActivity with this table as "data" under request
				// code 1, so the result comes back to NoDisturbActivity's onActivityResult.
				Intent intent = new Intent(parent.adapter.activity.context,
						AddNoDisturbTimeActivity.class);
				intent.putExtra("data", parent.table);
				parent.adapter.activity.startActivityForResult(intent, 1);
				break;

			// Item 1 asks the activity to remove the table. Any other position does nothing.
			case 1:
				parent.adapter.activity.removeTimeTable(parent.table);
				break;
		}
	}
}
