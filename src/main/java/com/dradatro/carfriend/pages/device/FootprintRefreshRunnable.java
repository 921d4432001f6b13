package com.dradatro.carfriend.pages.device;

/**
 * When run, it hands the activity's mapListener to aMap.setOnCameraChangeListener.
 */
class FootprintRefreshRunnable implements Runnable {
	final FootprintActivity activity;

	FootprintRefreshRunnable(FootprintActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.aMap.setOnCameraChangeListener(activity.mapListener);
	}
}
