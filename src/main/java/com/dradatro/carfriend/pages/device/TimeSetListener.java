/*
 * Writes a picked time into the start or end field of AddNoDisturbTimeActivity, chosen by
 * pickerType. A start time is always accepted, while an end time is first checked against the
 * start field.
 */
package com.dradatro.carfriend.pages.device;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.dradatro.carfriend.R;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	final AddNoDisturbTimeActivity activity;
	final AddNoDisturbTimeActivity.TimeBoundary pickerType;

	TimeSetListener(AddNoDisturbTimeActivity activity, AddNoDisturbTimeActivity.TimeBoundary pickerType) {
		this.activity = activity;
		this.pickerType = pickerType;
	}

	@Override
	public void onTimeSet(TimePicker view, int hour, int minute) {
		String hourText = activity.timeFormat.format(hour);
		String minuteText = activity.timeFormat.format(minute);

		if (pickerType == AddNoDisturbTimeActivity.TimeBoundary.START) {
			activity.startTimeView.setText(hourText + ":" + minuteText);
		} else {
			// The start field is parsed back from its "H:M" text, so it must hold two numbers
			// joined by a colon or parseInt throws. Example: with a start of 08:30, an end of
			// 08:31 or 09:00 is accepted, while 08:30 or 07:59 gets a toast.
			String[] startTime = activity.startTimeView.getText().toString().split(":");
			int startHour = Integer.parseInt(startTime[0]);
			int startMinute = Integer.parseInt(startTime[1]);
			if (hour > startHour || (hour == startHour && minute > startMinute)) {
				activity.endTimeView.setText(hourText + ":" + minuteText);
			} else {
				activity.showToast(activity.getString(R.string.start_time_should_bigger_than_end_time));
			}
		}
	}
}
