/*
 * Butter Knife binder for the bind-device screen. It fills the IMEI and match-code EditText
 * fields, attaches click listeners to the scan and next buttons, and on unbind clears only the two
 * field references.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class BindDeviceActivity$$ViewBinder<T extends BindDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.device_imei, "field 'deviceImei'");
    target.deviceImei = finder.castView(view, R.id.device_imei, "field 'deviceImei'");
    view = finder.findRequiredView(source, R.id.pwd_view, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd_view, "field 'pwdView'");
    // The scan and next buttons are looked up only to attach listeners; no field keeps them.
    view = finder.findRequiredView(source, R.id.scan_btn, "method 'onClick'");
    view.setOnClickListener(new BindDeviceClickListenerA(this,target));
    view = finder.findRequiredView(source, R.id.next_btn, "method 'onClick'");
    view.setOnClickListener(new BindDeviceClickListenerB(this,target));
  }

  @Override public void unbind(T target) {
    target.deviceImei = null;
    target.pwdView = null;
  }
}
