/*
 * ButterKnife binder for DeviceStatusDialog. It finds five status TextViews by id and stores them
 * in the dialog's fields, then routes clicks on the "iknow" view to the no-argument onClick.
 * unbind nulls the five fields.
 */
package com.dradatro.carfriend.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class DeviceStatusDialog$$ViewBinder<T extends DeviceStatusDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is missing from the dialog's layout. The quoted text names the
    // field in that error message.
    view = finder.findRequiredView(source, R.id.motor_state, "field 'motorState'");
    target.motorState = finder.castView(view, R.id.motor_state, "field 'motorState'");
    view = finder.findRequiredView(source, R.id.movement_state, "field 'movementState'");
    target.movementState = finder.castView(view, R.id.movement_state, "field 'movementState'");
    view = finder.findRequiredView(source, R.id.online_state, "field 'onlineState'");
    target.onlineState = finder.castView(view, R.id.online_state, "field 'onlineState'");
    view = finder.findRequiredView(source, R.id.signal_state, "field 'signalState'");
    target.signalState = finder.castView(view, R.id.signal_state, "field 'signalState'");
    view = finder.findRequiredView(source, R.id.last_login_time, "field 'lastLoginTime'");
    target.lastLoginTime = finder.castView(view, R.id.last_login_time, "field 'lastLoginTime'");
    // "iknow" is bound only for its click, not to a field, so unbind has nothing to clear for it
    // and its listener stays attached.
    view = finder.findRequiredView(source, R.id.iknow, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.motorState = null;
    target.movementState = null;
    target.onlineState = null;
    target.signalState = null;
    target.lastLoginTime = null;
  }
}
