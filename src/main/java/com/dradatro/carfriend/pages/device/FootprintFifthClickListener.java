/*
 * Fifth FootprintActivity click bridge. After debouncing, it passes the clicked view unchanged to
 * the activity's shared onClick, the same target the other numbered footprint listeners use.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FootprintFifthClickListener extends DebouncingOnClickListener {
  final FootprintActivity$$ViewBinder binder;

  final FootprintActivity activity;

  FootprintFifthClickListener(FootprintActivity$$ViewBinder binder, FootprintActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
