/*
 * Thin helpers over the platform AlertDialog: a two-button confirm, an item list and a one-button
 * message are each built and shown at once, so the context passed in must be one that can show a
 * window. Two more helpers read the app's version name from the package manager and the top
 * activity from the activity manager.
 */
package com.dorvivia.baseframe.common;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Plain platform dialogs and a few lookups about the running app.
 */
public class ListDialogs {

    /**
     * Both nested interfaces only extend dialog.OnConfirmListener and add nothing, so either can
     * be passed wherever that listener is taken.
     */
    public interface ConfirmCallback extends com.dorvivia.baseframe.common.dialog.OnConfirmListener {
    }

    public interface OnConfirmListener extends com.dorvivia.baseframe.common.dialog.OnConfirmListener {
    }

    /**
     * The ok button tells the listener; cancel only closes the dialog.
     */
    public static void showConfirmDialog(Context context, String title, String msg, String ok, String cancel,
            final com.dorvivia.baseframe.common.dialog.OnConfirmListener listener) {
        // Adapts the one-method listener to a click listener; with a null listener the ok button
        // only closes the dialog.
        showConfirmDialog(context, title, msg, ok, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public static void showConfirmDialog(Context context, String title, String msg, String ok, String cancel,
            DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(ok, listener)
                .setNegativeButton(cancel, null)
                .show();
    }

    /**
     * The listener gets the tapped item's index, starting at 0, and tapping an item also closes
     * the dialog.
     */
    public static void showListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context).setItems(items, listener).show();
    }

    public static void showMessage(Context context, String msg) {
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Returns an empty string, not null, when the package manager cannot find the app's own
     * package.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return the activity on top of the app's task, or null when it cannot be told
     */
    public static ComponentName getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for one task only; getRunningTasks is deprecated on newer Android and there reports
        // only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        return tasks.get(0).topActivity;
    }
}
