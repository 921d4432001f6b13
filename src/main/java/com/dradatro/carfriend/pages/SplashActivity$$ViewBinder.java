/*
 * Butter Knife binder that fills SplashActivity's three bound view fields from the inflated layout
 * and sets them back to null on unbind.
 */
package com.dradatro.carfriend.pages;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;
import com.dradatro.carfriend.widgets.PageDisplay;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so the content view must
    // already be set. splashView is a plain View, so it needs no castView step.
    view = finder.findRequiredView(source, R.id.image_view, "field 'splashView'");
    target.splashView = view;
    view = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'guidePager'"), R.id.viewpager, "field 'guidePager'");
    target.guidePager = (ViewPager) view;
    view = finder.castView(finder.findRequiredView(source, R.id.page_indicater, "field 'pageDisplay'"), R.id.page_indicater, "field 'pageDisplay'");
    target.pageDisplay = (PageDisplay) view;
  }

  @Override public void unbind(T target) {
    target.splashView = null;
    target.guidePager = null;
    target.pageDisplay = null;
  }
}
