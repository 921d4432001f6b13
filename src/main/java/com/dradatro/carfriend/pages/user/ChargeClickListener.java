/*
 * Debounced click handler for the user-center charge row. It passes the clicked view to
 * UserCenterActivity.onClick, which switches on the view's id.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChargeClickListener extends DebouncingOnClickListener {
  final UserCenterActivity$$ViewBinder binder;

  final UserCenterActivity activity;

  ChargeClickListener(
    UserCenterActivity$$ViewBinder binder,
    UserCenterActivity activity
  ) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(
    View view
  ) {
    activity.onClick(view);
  }
}
