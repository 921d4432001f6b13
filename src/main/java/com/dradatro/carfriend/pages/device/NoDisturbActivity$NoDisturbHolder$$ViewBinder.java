/*
 * Binds a NoDisturbHolder's three row views, in order: time text, day text and switch, each
 * matched to its own id. Binding fails if any view is missing, and the string argument names the
 * field for that message. unbind clears all three fields, so a holder must be bound again before
 * use.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class NoDisturbActivity$NoDisturbHolder$$ViewBinder<T extends com.dradatro.carfriend.pages.device.NoDisturbActivity.NoDisturbHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.alarmTimeView = finder.castView((View) finder.findRequiredView(source, R.id.alarm_time_view, "field 'alarmTimeView'"), R.id.alarm_time_view, "field 'alarmTimeView'");
    target.alarmDayView = finder.castView((View) finder.findRequiredView(source, R.id.alarm_day_view, "field 'alarmDayView'"), R.id.alarm_day_view, "field 'alarmDayView'");
    target.switchBtn = finder.castView((View) finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'"), R.id.switch_btn, "field 'switchBtn'");
  }

  @Override
  public void unbind(T target) {
    target.alarmTimeView = null;
    target.alarmDayView = null;
    target.switchBtn = null;
  }
}
