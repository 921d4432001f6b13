/*
 * Turns a device type's configuration into the ordered list of home-screen function buttons, each
 * holding an order index, view ID, icon and label resource. The config comes from DeviceManager,
 * and each flag in its function list adds entries only when it equals exactly 1. Entries are
 * appended in rising order, so the list needs no sorting. With no config or no function list the
 * result is empty.
 */
package com.dradatro.carfriend.util;

import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.module.Device;
import com.dorvivia.baseframe.module.DeviceConfig;
import com.dorvivia.baseframe.module.FuncList;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.DeviceFunction;

import java.util.ArrayList;
import java.util.List;

public class DeviceFunctionFactory {

    public static List<DeviceFunction> getDeviceFunctions(Device device) {
        List<DeviceFunction> deviceFunctions = new ArrayList<DeviceFunction>();
        // A null config, such as for a type DeviceManager does not know, skips every entry and
        // returns the empty list; a null device throws here.
        DeviceConfig deviceConfig = DeviceManager.getInstance().getDeviceConfig(device.deviceType);
        if (deviceConfig != null && deviceConfig.funcList != null) {
            FuncList funcList = deviceConfig.funcList;
            // One lock flag yields two buttons, lock at order 0 and unlock at order 1.
            if (funcList.lock == 1) {
                DeviceFunction deviceFunction = new DeviceFunction();
                deviceFunction.order = 0;
                deviceFunction.viewId = R.id.lock_btn;
                deviceFunction.drawbleId = R.mipmap.home_lock_n;
                deviceFunction.stringId = R.string.lock;
                deviceFunctions.add(deviceFunction);
                deviceFunction = new DeviceFunction();
                deviceFunction.order = 1;
                deviceFunction.viewId = R.id.unlock_btn;
                deviceFunction.drawbleId = R.mipmap.home_unlock_n;
                deviceFunction.stringId = R.string.unlock;
                deviceFunctions.add(deviceFunction);
            }
            // Any value other than 1, for example 2, adds nothing; the same holds for every flag
            // below.
            if (funcList.fire == 1) {
                DeviceFunction deviceFunction = new DeviceFunction();
                deviceFunction.order = 2;
                deviceFunction.viewId = R.id.start_btn;
                deviceFunction.drawbleId = R.mipmap.home_start_n;
                deviceFunction.stringId = R.string.start_motor;
                deviceFunctions.add(deviceFunction);
            }
            if (funcList.honking == 1) {
                DeviceFunction deviceFunction = new DeviceFunction();
                deviceFunction.order = 3;
                deviceFunction.viewId = R.id.find_btn;
                deviceFunction.drawbleId = R.mipmap.home_find_n;
                deviceFunction.stringId = R.string.find_device;
                deviceFunctions.add(deviceFunction);
            }
            if (funcList.silent == 1) {
                DeviceFunction deviceFunction = new DeviceFunction();
                deviceFunction.order = 4;
                deviceFunction.viewId = R.id.silence_btn;
                deviceFunction.drawbleId = R.mipmap.home_mute_n;
                deviceFunction.stringId = R.string.silence;
                deviceFunctions.add(deviceFunction);
            }
            if (funcList.track == 1) {
                DeviceFunction deviceFunction = new DeviceFunction();
                deviceFunction.order = 5;
                deviceFunction.viewId = R.id.foot_print_btn;
                deviceFunction.drawbleId = R.mipmap.home_footprint_n;
                deviceFunction.stringId = R.string.foot_print;
                deviceFunctions.add(deviceFunction);
            }
            // Status has no flag and is always added once a function list exists. Example: lock=1,
            // track=1 and all others 0 gives orders 0, 1, 5, 6.
            DeviceFunction deviceFunction = new DeviceFunction();
            deviceFunction.order = 6;
            deviceFunction.viewId = R.id.status_btn;
            deviceFunction.drawbleId = R.mipmap.home_state_n;
            deviceFunction.stringId = R.string.state;
            deviceFunctions.add(deviceFunction);
            // Rescue is appended after status, so when present it is last, at order 7.
            if (funcList.rescue == 1) {
                DeviceFunction rescueFunction = new DeviceFunction();
                rescueFunction.order = 7;
                rescueFunction.viewId = R.id.emergency_btn;
                rescueFunction.drawbleId = R.mipmap.home_help_nor;
                rescueFunction.stringId = R.string.emergency_help;
                deviceFunctions.add(rescueFunction);
            }
        }
        return deviceFunctions;
    }

}
