/*
 * Wires the activity's views for ButterKnife. bind looks up each view in source by its id and
 * casts it into the matching field of the target activity. For seven of those views it also
 * attaches a listener object built from this binder and the target. unbind later clears the same
 * thirteen fields. Every lookup is required, so a layout missing any of these ids makes bind fail.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

/**
 * Generic over the activity type so one binder serves FootprintActivity or a subclass; the fields
 * it writes are package-visible on the activity.
 */
public class FootprintActivity$$ViewBinder<T extends com.dradatro.carfriend.pages.device.FootprintActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it still holds the raw view when the listener is
    // attached right after the cast.
    View view;
    // The quoted text names the field and method and appears in the error raised when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.pre_day, "field 'preDay' and method 'onClick'");
    target.preDay = finder.castView(view, R.id.pre_day, "field 'preDay'");
    view.setOnClickListener(new FootprintClickListener(this,target));
    view = finder.findRequiredView(source, R.id.date_view, "field 'dateView' and method 'showDateSelectDialog'");
    target.dateView = finder.castView(view, R.id.date_view, "field 'dateView'");
    view.setOnClickListener(new FootprintDateClickListener(this,target));
    view = finder.findRequiredView(source, R.id.next_day, "field 'nextDay' and method 'onClick'");
    target.nextDay = finder.castView(view, R.id.next_day, "field 'nextDay'");
    view.setOnClickListener(new FootprintSecondClickListener(this,target));
    view = finder.findRequiredView(source, R.id.date_layout, "field 'dateLayout' and method 'onClick'");
    target.dateLayout = finder.castView(view, R.id.date_layout, "field 'dateLayout'");
    view.setOnClickListener(new FootprintThirdClickListener(this,target));
    // The map, text, seek bar and progress views only get their fields; no click handling is wired
    // for them here.
    view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.progress_txt, "field 'progressTxt'");
    target.progressTxt = finder.castView(view, R.id.progress_txt, "field 'progressTxt'");
    view = finder.findRequiredView(source, R.id.time_view, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time_view, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speedView'");
    target.speedView = finder.castView(view, R.id.speed, "field 'speedView'");
    view = finder.findRequiredView(source, R.id.pause, "field 'pause' and method 'onClick'");
    target.pause = finder.castView(view, R.id.pause, "field 'pause'");
    view.setOnClickListener(new FootprintFourthClickListener(this,target));
    view = finder.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = finder.castView(view, R.id.start, "field 'start'");
    view.setOnClickListener(new FootprintFifthClickListener(this,target));
    view = finder.findRequiredView(source, R.id.stop, "field 'stop' and method 'onClick'");
    target.stop = finder.castView(view, R.id.stop, "field 'stop'");
    view.setOnClickListener(new FootprintSixthClickListener(this,target));
    view = finder.findRequiredView(source, R.id.seek_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seek_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    target.preDay = null;
    target.dateView = null;
    target.nextDay = null;
    target.dateLayout = null;
    target.mapView = null;
    target.progressTxt = null;
    target.timeView = null;
    target.speedView = null;
    target.pause = null;
    target.start = null;
    target.stop = null;
    target.seekBar = null;
    target.progressBar = null;
  }
}
