/*
 * Applies a date picked in the footprint date dialog to the date label and to the activity.
 */
package com.dradatro.carfriend.pages.device;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FootprintDateSetListener implements DatePickerDialog.OnDateSetListener {

    final FootprintActivity activity;

    FootprintDateSetListener(FootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are zero-based. A picked month of 2 is shown as 3, while setDate below
        // still receives the raw 2.
        activity.dateView.setText(year + "/" + (month + 1) + "/" + dayOfMonth);
        activity.setDate(year, month, dayOfMonth);
    }
}
