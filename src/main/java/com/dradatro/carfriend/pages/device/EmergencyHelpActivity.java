/*
 * Shows an emergency service's name and phone number, read from a JSON string in the intent's data
 * extra under name and phoneNumber. The send button starts a call to that number.
 */
package com.dradatro.carfriend.pages.device;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

public class EmergencyHelpActivity extends BaseActivity {
    @Bind(R.id.service_name)
    TextView serviceName;
    @Bind(R.id.service_phone)
    TextView servicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_help);
        titleText.setText(R.string.emergency_help);
        String data = getIntent().getStringExtra("data");
        JSONObject jsonObject = JSON.parseObject(data);
        serviceName.setText(jsonObject.getString("name"));
        servicePhone.setText(jsonObject.getString("phoneNumber"));
    }

    @OnClick(R.id.send_btn)
    public void onClick() {
        // The number is read back from the view, so it is whatever text onCreate put there, turned
        // into a tel: URI.
        String number = servicePhone.getText().toString();
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        // without the call permission, open the dialer instead
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // ACTION_DIAL needs no permission; it opens the dialer with the number filled in and
            // leaves placing the call to the user.
            Intent intentEx = new Intent(Intent.ACTION_DIAL);
            Uri dataUri = Uri.parse("tel:" + number);
            intentEx.setData(dataUri);
            startActivity(intentEx);
        } else {
            startActivity(intent);
        }
    }
}
