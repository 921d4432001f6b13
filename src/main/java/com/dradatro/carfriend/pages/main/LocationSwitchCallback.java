/*
 * Sets the left panel's location-report switch from the server's reportGPS field.
 */
package com.dradatro.carfriend.pages.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.net.http.ResponseCallback;

class LocationSwitchCallback extends ResponseCallback {
    final MainLeftFragment fragment;

    LocationSwitchCallback(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        JSONObject jsonObject = JSON.parseObject(response);
        // Only exactly 1 turns it on; any other value turns it off, including a missing field,
        // which getIntValue reads as 0.
        fragment.locationReportSwicher.setOpened(jsonObject.getIntValue("reportGPS") == 1);
    }

    @Override
    public void onFailure(String response, int code) {

    }
}
