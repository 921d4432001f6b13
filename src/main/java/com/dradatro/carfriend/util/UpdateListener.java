package com.dradatro.carfriend.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvivia.baseframe.common.ListDialogs;
import com.dradatro.carfriend.R;
import com.umeng.update.l;
import com.umeng.update.o;

/**
 * Receives the update check result. UpdateDialogClickListener also reads activity and exitOnCancel
 * from here.
 */
final class UpdateListener implements com.umeng.update.k {
    final Activity activity;
    final boolean exitOnCancel;
    final boolean silentCheck;

    UpdateListener(final Activity activity, final boolean exitOnCancel, final boolean silentCheck) {
        this.activity = activity;
        this.exitOnCancel = exitOnCancel;
        this.silentCheck = silentCheck;
    }

    @Override
    public void a(final int i, final o updateResponse) {
        if (null != updateResponse) {
            if (updateResponse.a) {
                final String version = updateResponse.c_3;
                try {
                    final PackageInfo packageInfo =
                            activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    final String currentVersion = packageInfo.versionName;

                    boolean isUpdatable = false;

                    // split takes a regex, so the dot is escaped. For "2.1.0" against current
                    // "1.9", 2 > 1 sets isUpdatable.
                    final String[] versionTemp = version.split("\\.");
                    final String[] currentVersionTemp = currentVersion.split("\\.");
                    // only the major version decides whether the update is forced
                    for (int j = 0; j < currentVersionTemp.length; j++) {
                        if (j == 0) {
                            // The comparison is numeric, so "10" ranks above "9".
                            if (Integer.valueOf(versionTemp[j]) > Integer.valueOf(currentVersionTemp[j])) {
                                isUpdatable = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    l.d(isUpdatable);
                    com.umeng.update.c.a(activity, updateResponse);
                    com.umeng.update.c.a(new UpdateDialogClickListener(this));
                    // Returning here skips the latest-version message. That message shows only
                    // when no update is found and the check is not silent.
                    return;
                } catch (final PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (!silentCheck) {
                ListDialogs.showMessage(activity, activity.getString(R.string.this_is_latest_version));
            }
        }
    }
}
