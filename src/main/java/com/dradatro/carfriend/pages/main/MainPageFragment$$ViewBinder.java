/*
 * Binds the views and handlers of the main page fragment: bind looks up each id in the source
 * layout, stores the views the fragment keeps as fields, and attaches one listener per handler,
 * and unbind clears those fields again. findRequiredView fails when an id is missing, so the
 * layout must contain every id used here. Each listener receives both this binder and the target,
 * and the two checked-change handlers go on views cast to CompoundButton.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class MainPageFragment$$ViewBinder<T extends MainPageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.map_view, "field 'mapView'");
        target.mapView = finder.castView(view, R.id.map_view, "field 'mapView'");
        view = finder.findRequiredView(source, R.id.device_name_layout, "field 'deviceNameLayout'");
        // deviceNameLayout is a plain View, so no cast is needed.
        target.deviceNameLayout = view;
        view = finder.findRequiredView(source, R.id.device_name_view, "field 'deviceNameView'");
        target.deviceNameView = finder.castView(view, R.id.device_name_view, "field 'deviceNameView'");
        view = finder.findRequiredView(source, R.id.today_mileage, "field 'todayMileage'");
        target.todayMileage = finder.castView(view, R.id.today_mileage, "field 'todayMileage'");
        view = finder.findRequiredView(source, R.id.today_run_time, "field 'todayRunTime'");
        target.todayRunTime = finder.castView(view, R.id.today_run_time, "field 'todayRunTime'");
        view = finder.findRequiredView(source, R.id.function_grid, "field 'functionGrid'");
        target.functionGrid = finder.castView(view, R.id.function_grid, "field 'functionGrid'");
        // head_img_view, user_center_btn, location_btn and refresh_btn each get their own listener
        // class, yet all four lead to the one onClick of the fragment, which tells them apart by
        // id.
        view = finder.findRequiredView(source, R.id.head_img_view, "method 'onClick'");
        view.setOnClickListener(new MainPageClickFirst(this, target));
        view = finder.findRequiredView(source, R.id.user_center_btn, "method 'onClick'");
        view.setOnClickListener(new MainPageClickSecond(this, target));
        view = finder.findRequiredView(source, R.id.location_btn, "method 'onClick'");
        view.setOnClickListener(new MainPageClickThird(this, target));
        view = finder.findRequiredView(source, R.id.refresh_btn, "method 'onClick'");
        view.setOnClickListener(new MainPageClickFourth(this, target));
        // Bound to chat, which opens the chat only when there is a current device.
        view = finder.findRequiredView(source, R.id.chat_btn, "method 'chat'");
        view.setOnClickListener(new ChatClickListener(this, target));
        // Cast to CompoundButton because the handler takes the checked state; a view of any other
        // type fails here with a ClassCastException.
        view = finder.findRequiredView(source, R.id.bottom_panel_btn, "method 'openBottomPanel'");
        ((CompoundButton) view).setOnCheckedChangeListener(new BottomPanelCheckListener(this, target));
        view = finder.findRequiredView(source, R.id.control_map_btn, "method 'controlMap'");
        ((CompoundButton) view).setOnCheckedChangeListener(new ControlMapCheckListener(this, target));
    }

    /**
     * Only the six fields are cleared; the click and checked listeners set in bind stay on their
     * views.
     */
    @Override public void unbind(T target) {
        target.mapView = null;
        target.deviceNameLayout = null;
        target.deviceNameView = null;
        target.todayMileage = null;
        target.todayRunTime = null;
        target.functionGrid = null;
    }
}
