/*
 * Fills the main page's today figures from the stats reply and keeps the function grid's mute
 * state current. Mileage and run time are shown after integer division, and the grid adapter is
 * created on the first reply. The whole reply goes to showDeviceStatus only when the refresh flag
 * was set.
 */
package com.dradatro.carfriend.pages.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.manager.DeviceManager;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.adapters.FunctionGridAdapter;
import com.dradatro.carfriend.util.DeviceFunctionFactory;

class TodayStatsCallback extends ResponseCallback {
    final MainPageFragment fragment;
    /**
     * False when DeviceListCallback requests stats, so device status is then not redrawn.
     */
    final boolean refresh;

    TodayStatsCallback(MainPageFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(String response, Object res) {
        JSONObject jsonObject = JSON.parseObject(response);
        Integer mileage = jsonObject.getInteger("milesOfToday");
        // milesOfToday is integer-divided by 10 before display: 1234 shows as 123.
        fragment.todayMileage.setText(fragment.getString(R.string.mile_age, mileage / 10 + ""));
        Integer runTime = jsonObject.getInteger("timeOfToday");
        // timeOfToday is integer-divided by 60: 125 shows as 2.
        fragment.todayRunTime.setText(fragment.getString(R.string.run_time, runTime / 60));
        // getIntValue gives 0 when silent is absent.
        Integer muteState = jsonObject.getIntValue("silent");

        // Built once; every reply sets the mute state of the device shown.
        if (fragment.functionAdapter == null) {
            // The functions come from the device that is current at the first reply; because the
            // adapter is built once, later replies keep the same function list.
            fragment.functionAdapter = new FunctionGridAdapter(fragment.getActivity(), DeviceFunctionFactory.getDeviceFunctions(DeviceManager.getInstance().getCurrentDevice(fragment.getActivity())), fragment);
            fragment.functionGrid.setAdapter(fragment.functionAdapter);
        }
        fragment.functionAdapter.setMuteState(muteState);

        if (refresh) {
            fragment.showDeviceStatus(jsonObject);
        }
    }

    @Override
    public void onFailure(String response, int code) {

    }
}
