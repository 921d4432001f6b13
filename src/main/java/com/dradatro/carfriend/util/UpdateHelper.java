package com.dradatro.carfriend.util;

import android.app.Activity;

public class UpdateHelper {

    /**
     * The flags are passed through to UpdateListener, which decides on the prompts and on exit.
     */
    public static void checkUpdate(final Activity activity, final boolean exitOnCancel, final boolean silentCheck) {
        com.umeng.update.c.c(false);
        com.umeng.update.c.a(new UpdateListener(activity, exitOnCancel, silentCheck));
        com.umeng.update.c.c(activity);
    }

}
