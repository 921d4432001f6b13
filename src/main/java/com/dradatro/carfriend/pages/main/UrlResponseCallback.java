package com.dradatro.carfriend.pages.main;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.net.http.ResponseCallback;

/**
 * Hands the url of the uploaded picture on to the current device; server errors are ignored.
 */
class UrlResponseCallback extends ResponseCallback {
    final MainLeftFragment fragment;

    UrlResponseCallback(MainLeftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, Object res) {
        JSONObject jsonObject = JSON.parseObject(response);

        fragment.uploadAvatarPath(jsonObject.getString("url"));
    }

    @Override
    public void onFailure(String response, int code) {

    }
}
