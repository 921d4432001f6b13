/*
 * Sets FootprintActivity's playback interval from a seek bar position.
 */
package com.dradatro.carfriend.pages.device;

import com.dradatro.carfriend.widgets.VerticalSeekBar;

class FootprintSeekBarListener implements VerticalSeekBar.PhasedListener {

    final FootprintActivity activity;

    FootprintSeekBarListener(FootprintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionSelected(int position) {
        // The interval grows linearly with position: 0 gives 500, 100 gives 2000, and 50 gives 500
        // + 1500 * 50 / 100 = 1250.
        activity.playInterval = 500L + 1500L * position / 100L;
    }
}
