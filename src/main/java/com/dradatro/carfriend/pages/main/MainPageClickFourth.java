/*
 * Routes a debounced click on a main page view to the fragment's common onClick handler.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainPageClickFourth extends DebouncingOnClickListener {
    final MainPageFragment$$ViewBinder binder;
    final MainPageFragment fragment;

    MainPageClickFourth(MainPageFragment$$ViewBinder binder, MainPageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // The tapped view is handed over unchanged, so one handler receives clicks from each bound
        // view.
        fragment.onClick(view);

    }
}
