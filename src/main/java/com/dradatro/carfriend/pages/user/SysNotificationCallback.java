/*
 * Feeds a page of system notifications into the fragment's paging list. Success parses the body as
 * a SysNotification array and finishes loading with a has-more flag. Each error path finishes
 * loading with no items and no further pages.
 */
package com.dradatro.carfriend.pages.user;

import com.alibaba.fastjson.JSON;
import com.dorvivia.baseframe.net.http.ResponseCallback;
import com.dradatro.carfriend.module.SysNotification;

import java.util.List;

class SysNotificationCallback extends ResponseCallback {
  final SysNotificationFragment fragment;

  SysNotificationCallback(SysNotificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(String result, Object any) {
    List<SysNotification> list = JSON.parseArray(result, SysNotification.class);
    // a full page of 20 items means more may follow
    boolean hasMore = list != null && list.size() >= 20;
    // Any exception from applying the page is printed and swallowed, so the callback returns
    // normally.
    try {
      // Example: 20 items gives true, 7 gives false, and a null parse gives false.
      fragment.mListView.finishLoading(hasMore, list);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onFailure(String errorMsg, int errorCode) {
    fragment.mListView.finishLoading(false, null);
  }

  @Override
  public boolean onStatusError(int errorCode) {
    fragment.mListView.finishLoading(false, null);
    // After the load is finished, the base class's status-error handling still runs.
    return super.onStatusError(errorCode);
  }

  @Override
  public void onNetworkError() {
    fragment.mListView.finishLoading(false, null);
    // The base class's network-error handling runs after loading stops.
    super.onNetworkError();
  }
}
