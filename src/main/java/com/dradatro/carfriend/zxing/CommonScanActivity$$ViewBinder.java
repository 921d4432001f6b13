/*
 * Binds CommonScanActivity's result field to its view and routes clicks on the confirm button to
 * onScanned through a listener that drops clicks arriving too quickly after one another.
 */
package com.dradatro.carfriend.zxing;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradatro.carfriend.R;

public class CommonScanActivity$$ViewBinder<T extends CommonScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scan_result_view, "field 'scanResultView'");
        target.scanResultView = finder.castView(view, R.id.scan_result_view, "field 'scanResultView'");
        view = finder.findRequiredView(source, R.id.scan_confirm_btn, "method 'onScanned'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onScanned();
            }
        });
    }

    @Override public void unbind(T target) {
        // Only the field is cleared; the button keeps its listener after unbind.
        target.scanResultView = null;
    }
}
