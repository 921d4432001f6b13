/*
 * Shows a page whose one action opens BindDeviceActivity, and the view binder routes the click of
 * the bind button to onClick.
 */
package com.dradatro.carfriend.pages.user;

import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.pages.device.BindDeviceActivity;

/**
 * Asks a user without a device to bind one.
 */
public class AlertToBindDeviceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_to_bind_device);
        titleText.setText(R.string.bind_deivce);
    }

    @OnClick(R.id.bind_btn)
    void onClick() {
        // This page is not finished, so Back from the bind page returns here.
        startActivity(new Intent(this, BindDeviceActivity.class));
    }
}
