/*
 * Forwards a debounced click on one of the left panel's items to the fragment's shared onClickItem
 * handler.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class LeftFragmentClickFirst extends DebouncingOnClickListener {
    final MainLeftFragment$$ViewBinder binder;
    final MainLeftFragment fragment;

    LeftFragmentClickFirst(MainLeftFragment$$ViewBinder binder, MainLeftFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is passed on unchanged so the handler sees which item fired.
        fragment.onClickItem(view);

    }
}
