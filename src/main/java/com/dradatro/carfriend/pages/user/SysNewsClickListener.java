package com.dradatro.carfriend.pages.user;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SysNewsClickListener extends DebouncingOnClickListener {
  final UserCenterActivity$$ViewBinder binder;

  final UserCenterActivity activity;

  SysNewsClickListener(
    UserCenterActivity$$ViewBinder binder,
    UserCenterActivity activity
  ) {
    super();
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(
    View p0
  ) {
    activity.onClick(p0);
  }
}
