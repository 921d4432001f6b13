/*
 * Binds MainLeftFragment's views after its layout is inflated. list_view and
 * location_report_switcher are looked up and cast into the gallary and locationReportSwicher
 * fields. Five item layouts each get their own click listener, built from this binder and the
 * target. findRequiredView fails when a layout lacks the id, and the quoted text names the field
 * or method in the error message.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class MainLeftFragment$$ViewBinder<T extends MainLeftFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'gallary'");
        target.gallary = finder.castView(view, R.id.list_view, "field 'gallary'");
        view = finder.findRequiredView(source, R.id.location_report_switcher, "field 'locationReportSwicher'");
        target.locationReportSwicher = finder.castView(view, R.id.location_report_switcher, "field 'locationReportSwicher'");
        view = finder.findRequiredView(source, R.id.motor_info_layout, "method 'onClickItem'");
        view.setOnClickListener(new LeftFragmentClickFirst(this, target));
        view = finder.findRequiredView(source, R.id.host_names_layout, "method 'onClickItem'");
        view.setOnClickListener(new LeftFragmentClickSecond(this, target));
        view = finder.findRequiredView(source, R.id.silence_layout, "method 'onClickItem'");
        view.setOnClickListener(new LeftFragmentClickThird(this, target));
        view = finder.findRequiredView(source, R.id.charge_layout, "method 'onClickItem'");
        view.setOnClickListener(new LeftFragmentClickFourth(this, target));
        view = finder.findRequiredView(source, R.id.count_layout, "method 'onClickItem'");
        view.setOnClickListener(new LeftFragmentClickFifth(this, target));
    }

    /**
     * Only the two fields are cleared; the click listeners stay on their views.
     */
    @Override public void unbind(T target) {
        target.gallary = null;
        target.locationReportSwicher = null;
    }
}
