/*
 * ButterKnife binder that fills the five fields of SysNotificationAdaper.ViewHolder from a row
 * view, and clears them again on unbind.
 */
package com.dradatro.carfriend.module;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class SysNotificationAdaper$ViewHolder$$ViewBinder<T extends SysNotificationAdaper.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is looked up as required, so a layout missing any of the five ids fails binding.
   * The three text views are cast to their field type, while the location view and divider are
   * kept as plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_title, "field 'title'");
    target.title = finder.castView(view, R.id.txt_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.txt_date, "field 'date'");
    target.date = finder.castView(view, R.id.txt_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.txt_content, "field 'content'");
    target.content = finder.castView(view, R.id.txt_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.location_view, "field 'locationView'");
    target.locationView = view;
    view = finder.findRequiredView(source, R.id.location_divider, "field 'locationDivider'");
    target.locationDivider = view;
  }

  /**
   * Nulls every bound field so the holder drops its references to the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.date = null;
    target.content = null;
    target.locationView = null;
    target.locationDivider = null;
  }
}
