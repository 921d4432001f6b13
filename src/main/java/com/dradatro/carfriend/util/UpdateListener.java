/*
 * Handles an update-check result. When an update exists, it forces the update if the offered major
 * version exceeds the installed one, shows the dialog, then attaches a button listener that shares
 * this listener's activity and exitOnCancel flag. With no update and silentCheck off it tells the
 * user the app is current. A null response does nothing.
 */
package com.dradatro.carfriend.util;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorvivia.baseframe.common.ListDialogs;
import com.dradatro.carfriend.R;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

final class UpdateListener implements com.umeng.update.UmengUpdateListener {
    final Activity activity;
    final boolean exitOnCancel;
    final boolean silentCheck;

    UpdateListener(final Activity activity, final boolean exitOnCancel, final boolean silentCheck) {
        this.activity = activity;
        this.exitOnCancel = exitOnCancel;
        this.silentCheck = silentCheck;
    }

    @Override
    public void onUpdateReturned(final int status, final UpdateResponse updateResponse) {
        if (null != updateResponse) {
            if (updateResponse.hasUpdate) {
                final String version = updateResponse.version;
                try {
                    final PackageInfo packageInfo =
                            activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    final String currentVersion = packageInfo.versionName;

                    boolean isUpdatable = false;

                    // Example: offered "3.0" against installed "2.9" compares 3 > 2 and forces;
                    // "2.5" against "2.4" compares 2 with 2 and does not. A non-numeric major part
                    // throws NumberFormatException, which the catch below does not handle.
                    final String[] versionTemp = version.split("\\.");
                    final String[] currentVersionTemp = currentVersion.split("\\.");
                    // only the major version decides whether the update is forced
                    for (int j = 0; j < currentVersionTemp.length; j++) {
                        if (j == 0) {
                            if (Integer.valueOf(versionTemp[j]) > Integer.valueOf(currentVersionTemp[j])) {
                                isUpdatable = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    UpdateConfig.setUpdateForce(isUpdatable);
                    com.umeng.update.UmengUpdateAgent.showUpdateDialog(activity, updateResponse);
                    com.umeng.update.UmengUpdateAgent.setDialogListener(new UpdateDialogClickListener(this));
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
