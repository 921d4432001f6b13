/*
 * Handles the reply to a head image upload by reading the url field of the JSON body and passing
 * it to the activity's updateHeadImgUrl.
 */
package com.dradatro.carfriend.pages.user;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.R;

class HeadImageUploadCallback extends ResponseCallback {
  final UserInfoActivity activity;

  HeadImageUploadCallback(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result, Object any) {
    JSONObject json = JSON.parseObject(result);
    // fastjson returns null for an absent key, so a reply without url passes null on.
    String imageUrl = json.getString("url");
    activity.updateHeadImgUrl(imageUrl);
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    activity.showToastResId(R.string.head_img_change_failed);
  }
}
