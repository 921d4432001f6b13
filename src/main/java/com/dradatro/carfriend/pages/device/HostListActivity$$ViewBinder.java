/*
 * Binds HostListActivity's memberList field to the R.id.member_list view. The binding fails if
 * that view is absent. unbind clears the field so the view is no longer held.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class HostListActivity$$ViewBinder<T extends com.dradatro.carfriend.pages.device.HostListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.memberList = finder.castView((View) finder.findRequiredView(source, R.id.member_list, "field 'memberList'"), R.id.member_list, "field 'memberList'");
  }

  @Override
  public void unbind(T target) {
    target.memberList = null;
  }
}
