/*
 * Turns a click on the bound view into a call to the main page fragment's chat method.
 */
package com.dradatro.carfriend.pages.main;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChatClickListener extends DebouncingOnClickListener {
    final MainPageFragment$$ViewBinder binder;
    final MainPageFragment fragment;

    ChatClickListener(MainPageFragment$$ViewBinder binder, MainPageFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        // ButterKnife's debouncing runs first, so a rapid second tap is dropped before reaching
        // here.
        fragment.chat();

    }
}
