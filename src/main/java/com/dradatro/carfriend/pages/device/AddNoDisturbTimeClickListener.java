/*
 * Passes each click on its view to AddNoDisturbTimeActivity.onClick along with the clicked view.
 * ButterKnife's debouncing base ignores further clicks until its posted re-enable runs on the main
 * thread.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddNoDisturbTimeClickListener extends DebouncingOnClickListener {
  final AddNoDisturbTimeActivity$$ViewBinder binder;

  final AddNoDisturbTimeActivity activity;

  AddNoDisturbTimeClickListener(AddNoDisturbTimeActivity$$ViewBinder binder, AddNoDisturbTimeActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
