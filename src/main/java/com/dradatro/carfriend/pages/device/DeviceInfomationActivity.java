/*
 * Shows and edits the details of one device. onCreate takes the device from the intent's data
 * extra, falls back to the current device, and closes when neither exists. It then allows editing
 * only for the device master and requests the details with a GET. Saving sends the text fields as
 * a PUT. Unbinding first shows a confirmation dialog whose positive button goes to
 * DeviceInfomationDialogListener, and unbindDevice issues a DELETE for the device's bind id. The
 * result of each request goes to a callback object that is given this activity.
 */
package com.dradatro.carfriend.pages.device;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.WriterException;
import com.dorvivia.baseframe.base.BaseActivity;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.zxing.encoding.QrCodeEncoder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfomationActivity extends BaseActivity {
    @Bind(R.id.qr_code_view)
    ImageView qrCodeView;
    @Bind(R.id.imei_view)
    TextView imeiView;
    @Bind(R.id.device_tipe_view)
    TextView deviceTypeView;
    @Bind(R.id.device_rom_version)
    TextView deviceRomVersion;
    @Bind(R.id.moto_name)
    TextView motoName;
    @Bind(R.id.moto_pwd)
    TextView motoPwd;
    @Bind(R.id.owner_phone)
    TextView ownerPhone;
    @Bind(R.id.device_phone)
    TextView devicePhone;
    @Bind(R.id.owner_name)
    TextView ownerName;
    @Bind(R.id.moto_id)
    TextView motoId;
    @Bind(R.id.service_end_time)
    TextView serviceEndTime;
    @Bind(R.id.tips)
    TextView tips;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Resolved once in onCreate and then used by each request and by the dialog, so it is non-null
     * whenever onCreate returns without finishing.
     */
    Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infomation);
        titleText.setText(R.string.moto_info);
        rightText.setText(R.string.save);
        rightText.setVisibility(View.VISIBLE);
        device = (Device) getIntent().getSerializableExtra("data");
        if (device == null) {
            device = DeviceManager.getInstance().getCurrentDevice(context);
        }
        if (device == null) {
            finish();
            return;
        }
        // only the device master may edit and save the details
        if (device.isMaster) {
            tips.setVisibility(View.GONE);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
        // For non-masters, all six editable fields are disabled, which matches the hidden save
        // action.
        motoName.setEnabled(device.isMaster);
        motoPwd.setEnabled(device.isMaster);
        ownerName.setEnabled(device.isMaster);
        devicePhone.setEnabled(device.isMaster);
        ownerPhone.setEnabled(device.isMaster);
        motoId.setEnabled(device.isMaster);
        loadDeviceInfo();
    }

    private void loadDeviceInfo() {
        String url = "https://carfriend.example/api/device/" + device.id;
        get(url, null, new DeviceInfomationCallback(this));
    }

    /**
     * Encodes content with size 396 and shows the result. On either encoding exception the error
     * is only printed, null is returned, and the image view is left unchanged.
     */
    final Bitmap showQrCode(String content) {
        Bitmap bitmap = null;
        try {
            bitmap = QrCodeEncoder.encode(content, 396);
            qrCodeView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Handles the save text and the unbind button. The service end time view has no case, so it
     * reaches only super.onClick, which runs after every branch.
     */
    @Override
    @OnClick({R.id.unbind_device, R.id.txt_r, R.id.service_end_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_r:
                saveDeviceInfo();
                break;
            case R.id.unbind_device:
                showUnbindDialog();
                break;
        }
        super.onClick(view);
    }

    /**
     * The warning text differs for master and non-master. The negative button has no listener, so
     * it only dismisses the dialog.
     */
    private void showUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unbind);
        if (device.isMaster) {
            builder.setMessage(R.string.unbind_master_alert_tips);
        } else {
            builder.setMessage(R.string.unbind_not_master_alert_tips);
        }
        builder.setPositiveButton(R.string.enter, new DeviceInfomationDialogListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Addresses the binding by bindId rather than by the device id used in the other requests.
     */
    final void unbindDevice() {
        delete("https://carfriend.example/api/bind/" + device.bindId, null, new
                DeviceRemoveCallback(this));
    }

    /**
     * Sends the six editable fields as a PUT to the same device path that loadDeviceInfo reads.
     * Fields left empty are sent as empty strings.
     */
    public void saveDeviceInfo() {
        Map params = new HashMap<>();
        params.put("_method", "0");
        params.put("deviceName", motoName.getText().toString());
        params.put("devicePhone", devicePhone.getText().toString());
        params.put("masterPhone", ownerPhone.getText().toString());
        params.put("masterName", ownerName.getText().toString());
        params.put("motorNumber", motoId.getText().toString());
        params.put("regCode", motoPwd.getText().toString());
        String url = "https://carfriend.example/api/device/" + device.id;
        put(url, params, new DeviceSaveCallback(this));
    }
}
