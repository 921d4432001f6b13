/*
 * Connects CountActivity to its layout. bind looks up six views by id in the given source, casts
 * each one and stores it in the matching field of the target. It then makes the refresh icon call
 * getDeviceSpeedInfo, through a listener that suppresses rapid repeat clicks. unbind clears only
 * those six fields.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class CountActivity$$ViewBinder<T extends CountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the given description when the id is absent, so
    // each id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.speedometer_view, "field 'speedometerView'");
    target.speedometerView = finder.castView(view, R.id.speedometer_view, "field 'speedometerView'");
    view = finder.findRequiredView(source, R.id.speed_text_view, "field 'speedTextView'");
    target.speedTextView = finder.castView(view, R.id.speed_text_view, "field 'speedTextView'");
    view = finder.findRequiredView(source, R.id.today_mileage, "field 'todayMileage'");
    target.todayMileage = finder.castView(view, R.id.today_mileage, "field 'todayMileage'");
    view = finder.findRequiredView(source, R.id.today_run_time, "field 'todayRunTime'");
    target.todayRunTime = finder.castView(view, R.id.today_run_time, "field 'todayRunTime'");
    view = finder.findRequiredView(source, R.id.sum_mileage, "field 'sumMileage'");
    target.sumMileage = finder.castView(view, R.id.sum_mileage, "field 'sumMileage'");
    view = finder.findRequiredView(source, R.id.sum_run_time, "field 'sumRunTime'");
    target.sumRunTime = finder.castView(view, R.id.sum_run_time, "field 'sumRunTime'");
    // No field is stored for this view; only its click is wired.
    view = finder.findRequiredView(source, R.id.img_r, "method 'getDeviceSpeedInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.getDeviceSpeedInfo();
        }
      });
  }

  /**
   * The click listener on the refresh icon stays attached, because only the fields are reset here.
   */
  @Override public void unbind(T target) {
    target.speedometerView = null;
    target.speedTextView = null;
    target.todayMileage = null;
    target.todayRunTime = null;
    target.sumMileage = null;
    target.sumRunTime = null;
  }
}
