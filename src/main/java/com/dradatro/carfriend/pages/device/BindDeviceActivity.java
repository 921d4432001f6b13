/*
 * Binds a device by IMEI and match code. The IMEI can be typed or filled in from a scan screen's
 * result. The next button posts both values to the bind endpoint, and BindDeviceCallback handles
 * the reply.
 */
package com.dradatro.carfriend.pages.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.zxing.CommonScanActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定新设备
 */
public class BindDeviceActivity extends BaseActivity {

    @Bind(R.id.device_imei)
    EditText deviceImei;
    @Bind(R.id.pwd_view)
    EditText pwdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device);
        titleText.setText(R.string.bind_deivce);
    }

    @Override
    @OnClick({R.id.scan_btn, R.id.next_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_btn:
                Intent intent = new Intent(this, CommonScanActivity.class);
                intent.putExtra("ScanMode", 768);
                // Request code 0 is the value onActivityResult checks before reading the scanned
                // text.
                startActivityForResult(intent, 0);
                break;
            case R.id.next_btn:
                bindDevice();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful reply to request 0 fills the IMEI field, taken from the "data" extra.
        if (resultCode == RESULT_OK && requestCode == 0) {
            String imei = data.getStringExtra("data");
            deviceImei.setText(imei);
        }
    }

    private void bindDevice() {//绑定设备，imei和匹配码
        Map<String, Object> params = new HashMap<>();
        params.put("_method", "1");
        // Both values are sent exactly as typed, including empty strings, since nothing is checked
        // before the post.
        params.put("imei", deviceImei.getText().toString());
        params.put("regCode", pwdView.getText().toString());
        post("http://server.example/api/bind", params, new BindDeviceCallback(this));
    }

}
