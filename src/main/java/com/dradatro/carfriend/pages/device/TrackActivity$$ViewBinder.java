/*
 * Binds TrackActivity's map view, its start and end time and address labels, the map type radio
 * group and the traffic check box. bind looks up each id in source, casts the view to its field
 * type and stores it on the target. The traffic box also gets a MapControlCheckedListener. unbind
 * sets all seven fields back to null.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class TrackActivity$$ViewBinder<T extends TrackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, so each of these views must be present
    // once the content is set.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.start_date_time_view, "field 'startDateTimeView'");
    target.startDateTimeView = finder.castView(view, R.id.start_date_time_view, "field 'startDateTimeView'");
    view = finder.findRequiredView(source, R.id.start_address_view, "field 'startAddressView'");
    target.startAddressView = finder.castView(view, R.id.start_address_view, "field 'startAddressView'");
    view = finder.findRequiredView(source, R.id.end_date_time_view, "field 'endDateTimeView'");
    target.endDateTimeView = finder.castView(view, R.id.end_date_time_view, "field 'endDateTimeView'");
    view = finder.findRequiredView(source, R.id.end_address_view, "field 'endAddressView'");
    target.endAddressView = finder.castView(view, R.id.end_address_view, "field 'endAddressView'");
    view = finder.findRequiredView(source, R.id.map_type, "field 'mapTypeGroup'");
    target.mapTypeGroup = finder.castView(view, R.id.map_type, "field 'mapTypeGroup'");
    // The description names both the field and controlMap, so a missing view reports both uses.
    // The cast to CompoundButton is what provides setOnCheckedChangeListener.
    view = finder.findRequiredView(source, R.id.road_state_switcher, "field 'roadStateSwitcher' and method 'controlMap'");
    target.roadStateSwitcher = finder.castView(view, R.id.road_state_switcher, "field 'roadStateSwitcher'");
    ((CompoundButton) view).setOnCheckedChangeListener(new MapControlCheckedListener(this, target));
  }

  /**
   * The checked-change listener stays attached to its view; only the field references are
   * released.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.startDateTimeView = null;
    target.startAddressView = null;
    target.endDateTimeView = null;
    target.endAddressView = null;
    target.mapTypeGroup = null;
    target.roadStateSwitcher = null;
  }
}
