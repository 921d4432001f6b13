/*
 * Handles the device-details reply for DeviceInfomationActivity. The JSON is parsed into a fresh
 * Device, which replaces the activity's device and fills the QR code and each label. A failure is
 * ignored, so the old values stay on screen.
 */
package com.dradatro.carfriend.pages.device;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dorvivia.baseframe.module.Device;

import java.util.Date;

class DeviceInfomationCallback extends ResponseCallback {

    final DeviceInfomationActivity activity;

    DeviceInfomationCallback(DeviceInfomationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Object data) {
        Device newDevice = JSON.parseObject(response, Device.class);
        // bindId is carried over from the old device rather than taken from the parsed one, so
        // later calls on this screen keep the same binding.
        newDevice.bindId = activity.device.bindId;
        activity.device = newDevice;
        activity.showQrCode(activity.device.imei);
        activity.imeiView.setText("IMEI   " + activity.device.imei);
        activity.deviceTypeView.setText(activity.device.deviceType);
        activity.motoName.setText(activity.device.deviceName);
        activity.ownerPhone.setText(activity.device.masterPhone);
        activity.devicePhone.setText(activity.device.devicePhone);
        // The empty-string prefix makes setText take regCode as text.
        activity.motoPwd.setText("" + activity.device.regCode);
        activity.ownerName.setText(activity.device.masterName);
        activity.deviceRomVersion.setText(activity.device.appVersion);
        activity.motoId.setText(activity.device.motorNumber);

        activity.serviceEndTime.setText(activity.dateFormat.format(new Date(activity.device.expireTime)));
    }

    @Override
    public void onFailure(String msg, int code) {

    }
}
