/*
 * Debounced click handler for one of the user center's views.
 */
package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class UserCenterClickListener3 extends DebouncingOnClickListener {
  final UserCenterActivity$$ViewBinder binder;

  final UserCenterActivity activity;

  UserCenterClickListener3(UserCenterActivity$$ViewBinder binder, UserCenterActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    // The tapped view is passed on, so the activity's shared onClick receives which view fired.
    activity.onClick(view);
  }
}
