/*
 * Opens FootprintActivity's date chooser through showDateSelectDialog when its view is clicked.
 * The view is not passed on, and double taps are debounced first.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FootprintDateClickListener extends DebouncingOnClickListener {
  final FootprintActivity$$ViewBinder binder;

  final FootprintActivity activity;

  FootprintDateClickListener(FootprintActivity$$ViewBinder binder, FootprintActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.showDateSelectDialog();
  }
}
