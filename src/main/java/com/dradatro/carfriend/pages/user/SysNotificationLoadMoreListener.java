/*
 * Answers the paging list's load-more event by asking the fragment for the next notifications. It
 * does so only when the list reports that more can be loaded.
 */
package com.dradatro.carfriend.pages.user;

import com.dradatro.loadingviewlib.PagingListView;

class SysNotificationLoadMoreListener implements PagingListView.OnLoadMoreListener {
  final SysNotificationFragment fragment;

  SysNotificationLoadMoreListener(SysNotificationFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onLoadMore() {
    if (fragment.mListView.canLoadMore()) {
      fragment.loadNotifications();
    }
  }
}
