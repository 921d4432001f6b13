/*
 * Connects EmergencyHelpActivity to its layout. bind stores the service name and phone views on
 * the target and makes the send button call the no-argument onClick, through a listener that
 * suppresses rapid repeat clicks. unbind clears the two fields but leaves the listener attached.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class EmergencyHelpActivity$$ViewBinder<T extends EmergencyHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.service_name, "field 'serviceName'");
    target.serviceName = finder.castView(view, R.id.service_name, "field 'serviceName'");
    view = finder.findRequiredView(source, R.id.service_phone, "field 'servicePhone'");
    target.servicePhone = finder.castView(view, R.id.service_phone, "field 'servicePhone'");
    // The button itself is not kept as a field.
    view = finder.findRequiredView(source, R.id.send_btn, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.serviceName = null;
    target.servicePhone = null;
  }
}
