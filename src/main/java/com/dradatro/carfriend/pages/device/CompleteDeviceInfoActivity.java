/*
 * Asks the user to name a bound device and sends the name to the server with a PUT form request to
 * that device's endpoint. NavigateToMainCallback handles the reply. The device id is required in
 * the "data" extra, and back presses are ignored.
 */
package com.dradatro.carfriend.pages.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.dorvivia.baseframe.base.BaseActivity;
import com.dradatro.carfriend.R;

import java.util.HashMap;
import java.util.Map;

public class CompleteDeviceInfoActivity extends BaseActivity {

    @Bind(R.id.device_name_view)
    EditText deviceNameView;

    private String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_device_info);
        // Without the bound device's id in "data" the screen closes at once. The return skips
        // touching rightIcon.
        deviceId = getIntent().getStringExtra("data");
        if (deviceId == null) {
            finish();
            return;
        }
        rightIcon.setVisibility(View.GONE);
    }

    @OnClick(R.id.next_btn)
    public void onClick() {
        // An empty name sends nothing and gives the user no feedback.
        String name = deviceNameView.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            Map<String, Object> params = new HashMap<>();
            // The "_method" field is sent as "0" together with the name.
            params.put("_method", "0");
            params.put("deviceName", name);
            putForm("http://api.example/api/device/" + deviceId, params, new NavigateToMainCallback(this));
        }
    }

    /**
     * The body is empty and does not call super, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
