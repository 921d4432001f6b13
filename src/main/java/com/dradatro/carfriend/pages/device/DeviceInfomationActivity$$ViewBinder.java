/*
 * Connects DeviceInfomationActivity to its layout. bind looks up twelve views by id, casts each
 * one into the matching field of the target, and routes clicks on three views to the target's
 * onClick(View). Each of those listeners suppresses rapid repeat clicks. The service end time view
 * is both a field and a click source, while the unbind_device and txt_r views are click sources
 * only. unbind clears the twelve fields and leaves the listeners in place.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class DeviceInfomationActivity$$ViewBinder<T extends DeviceInfomationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error quoting its description if the id is missing from the bound
    // layout.
    view = finder.findRequiredView(source, R.id.qr_code_view, "field 'qrCodeView'");
    target.qrCodeView = finder.castView(view, R.id.qr_code_view, "field 'qrCodeView'");
    view = finder.findRequiredView(source, R.id.imei_view, "field 'imeiView'");
    target.imeiView = finder.castView(view, R.id.imei_view, "field 'imeiView'");
    view = finder.findRequiredView(source, R.id.device_tipe_view, "field 'deviceTypeView'");
    target.deviceTypeView = finder.castView(view, R.id.device_tipe_view, "field 'deviceTypeView'");
    view = finder.findRequiredView(source, R.id.device_rom_version, "field 'deviceRomVersion'");
    target.deviceRomVersion = finder.castView(view, R.id.device_rom_version, "field 'deviceRomVersion'");
    view = finder.findRequiredView(source, R.id.moto_name, "field 'motoName'");
    target.motoName = finder.castView(view, R.id.moto_name, "field 'motoName'");
    view = finder.findRequiredView(source, R.id.moto_pwd, "field 'motoPwd'");
    target.motoPwd = finder.castView(view, R.id.moto_pwd, "field 'motoPwd'");
    view = finder.findRequiredView(source, R.id.owner_phone, "field 'ownerPhone'");
    target.ownerPhone = finder.castView(view, R.id.owner_phone, "field 'ownerPhone'");
    view = finder.findRequiredView(source, R.id.device_phone, "field 'devicePhone'");
    target.devicePhone = finder.castView(view, R.id.device_phone, "field 'devicePhone'");
    view = finder.findRequiredView(source, R.id.owner_name, "field 'ownerName'");
    target.ownerName = finder.castView(view, R.id.owner_name, "field 'ownerName'");
    view = finder.findRequiredView(source, R.id.moto_id, "field 'motoId'");
    target.motoId = finder.castView(view, R.id.moto_id, "field 'motoId'");
    // The description names both roles, so a missing view is reported against both the field and
    // the handler.
    view = finder.findRequiredView(source, R.id.service_end_time, "field 'serviceEndTime' and method 'onClick'");
    target.serviceEndTime = finder.castView(view, R.id.service_end_time, "field 'serviceEndTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // p0 is the clicked view; onClick switches on its id to choose the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    // No field is stored for this view; it exists here only to trigger onClick.
    view = finder.findRequiredView(source, R.id.unbind_device, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Same handler as above; onClick tells the three sources apart by view id.
    view = finder.findRequiredView(source, R.id.txt_r, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only view references are released; the activity's device and other state are untouched.
   */
  @Override public void unbind(T target) {
    target.qrCodeView = null;
    target.imeiView = null;
    target.deviceTypeView = null;
    target.deviceRomVersion = null;
    target.motoName = null;
    target.motoPwd = null;
    target.ownerPhone = null;
    target.devicePhone = null;
    target.ownerName = null;
    target.motoId = null;
    target.serviceEndTime = null;
    target.tips = null;
  }
}
