/*
 * A dialog that shows a device's lock, movement, online and signal states, plus its last update
 * time, from a JSON object. Each button tap closes it.
 */
package com.dradatro.carfriend.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dradatro.carfriend.R;

public class DeviceStatusDialog extends Dialog {
    @Bind(R.id.motor_state)
    TextView motorState;
    @Bind(R.id.movement_state)
    TextView movementState;
    @Bind(R.id.online_state)
    TextView onlineState;
    @Bind(R.id.signal_state)
    TextView signalState;
    @Bind(R.id.last_login_time)
    TextView lastLoginTime;

    public DeviceStatusDialog(Context context) {
        super(context, R.style.dialogStyle);
        setContentView(R.layout.dialog_device_status);
        ButterKnife.bind(this);
    }

    /**
     * Uses each integer code as an index into a string array, and fastjson's getIntValue gives 0
     * for a missing key. Each code must stay within its array's length. For signal, the value is
     * divided by 30 first, so networkSignal 65 picks entry 2 and 29 picks entry 0.
     */
    public void setData(JSONObject data){
        Resources resources=getContext().getResources();
        motorState.setText(resources.getStringArray(R.array.lock_state)[data.getIntValue("vehicleState")]);
        movementState.setText(resources.getStringArray(R.array.movement_state)[data.getIntValue("movement")]);
        onlineState.setText(resources.getStringArray(R.array.online_state)[data.getIntValue("online")]);
        signalState.setText(resources.getStringArray(R.array.signal_strength)[data.getIntValue("networkSignal")/30]);
        lastLoginTime.setText(data.getString("updateTime"));
    }

    @OnClick(R.id.iknow)
    public void onClick() {
        dismiss();
    }
}
