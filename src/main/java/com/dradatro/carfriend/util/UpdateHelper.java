/*
 * Starts an update check allowed on any network, reporting to a new listener that holds the
 * activity and both flags.
 */
package com.dradatro.carfriend.util;

import android.app.Activity;

public class UpdateHelper {

    public static void checkUpdate(final Activity activity, final boolean exitOnCancel, final boolean silentCheck) {
        com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
        com.umeng.update.UmengUpdateAgent.setUpdateListener(new UpdateListener(activity, exitOnCancel, silentCheck));
        com.umeng.update.UmengUpdateAgent.update(activity);
    }

}
