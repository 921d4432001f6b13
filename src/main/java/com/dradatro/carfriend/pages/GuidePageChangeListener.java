/*
 * Forwards each page selection in the guide pager to the splash screen's page indicator, so the
 * highlighted dot follows the visible page; scroll offsets and scroll-state changes are ignored.
 */
package com.dradatro.carfriend.pages;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final SplashActivity activity;

    GuidePageChangeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.pageDisplay.setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
