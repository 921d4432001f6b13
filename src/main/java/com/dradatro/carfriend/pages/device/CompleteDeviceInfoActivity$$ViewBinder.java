/*
 * Binds CompleteDeviceInfoActivity's name input to its field and routes taps on the next button to
 * onClick. unbind clears the field again.
 */
package com.dradatro.carfriend.pages.device;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class CompleteDeviceInfoActivity$$ViewBinder<T extends CompleteDeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.device_name_view, "field 'deviceNameView'");
        target.deviceNameView = finder.castView(view, R.id.device_name_view, "field 'deviceNameView'");
        view = finder.findRequiredView(source, R.id.next_btn, "method 'onClick'");
        // DebouncingOnClickListener filters rapid repeated taps, so taps landing together call
        // onClick once and the name is not sent twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick();
            }
        });
    }

    @Override public void unbind(T target) {
        target.deviceNameView = null;
    }
}
