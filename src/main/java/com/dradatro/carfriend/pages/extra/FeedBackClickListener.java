/*
 * Forwards send-button clicks to the feedback activity's onClick. The debouncing base class drops
 * rapid repeat taps, so a double tap does not post the same feedback twice.
 */
package com.dradatro.carfriend.pages.extra;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FeedBackClickListener extends DebouncingOnClickListener {
  final FeedBackActivity$$ViewBinder binder;
  final FeedBackActivity activity;

  FeedBackClickListener(FeedBackActivity$$ViewBinder binder, FeedBackActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    this.activity.onClick();
  }
}
