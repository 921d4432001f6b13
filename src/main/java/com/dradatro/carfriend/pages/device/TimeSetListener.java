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
		String h = activity.timeFormat.format(hour);
		String m = activity.timeFormat.format(minute);

		if (pickerType == AddNoDisturbTimeActivity.TimeBoundary.START) {
			activity.startTimeView.setText(h + ":" + m);
		} else {
			// The start time is read back from its text view, so that view must already hold two
			// numbers split by a colon.
			String[] ts = activity.startTimeView.getText().toString().split(":");
			int sh = Integer.parseInt(ts[0]);
			int sm = Integer.parseInt(ts[1]);
			// The end must be strictly later on the same day. With a start of 22:00, an end of
			// 06:00 or 22:00 is refused with a toast.
			if (hour > sh || (hour == sh && minute > sm)) {
				activity.endTimeView.setText(h + ":" + m);
			} else {
				activity.showToast(activity.getString(R.string.start_time_should_bigger_than_end_time));
			}
		}
	}
}
