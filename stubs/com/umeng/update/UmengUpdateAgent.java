// Stand-in for the update checker (com.umeng.update, UmengUpdateAgent), an app-store service that
// is not to be had. The store holds no version unless a test sets one with setStoreVersion; then a
// check offers it when it differs from the app's version name. Callbacks run on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class c {

    private static volatile String storeVersion;
    private static boolean onlyWifi = true;
    private static k listener;
    private static a_2 dialogListener;
    private static AlertDialog lastDialog;

    /** Test hook: the version the store holds (null = nothing). */
    public static void setStoreVersion(String version) {
        storeVersion = version;
    }

    /** Test hook: the last update dialog shown. */
    public static AlertDialog lastDialog() {
        return lastDialog;
    }

    /** Update only on wifi. */
    public static void c(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    public static void a(k updateListener) {
        listener = updateListener;
    }

    public static void a(a_2 buttonListener) {
        dialogListener = buttonListener;
    }

    /** Asks the store; the listener hears the answer on the main thread. */
    public static void c(Context context) {
        String current = null;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final o response = new o();
        String held = storeVersion;
        response.a = held != null && !held.equals(current);
        response.c_3 = response.a ? held : current;
        final k target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.a(response.a ? 0 : 1, response);
                }
            }
        });
    }

    /** Shows the update dialog; its buttons go to the dialog listener set by a(a_2). */
    public static void a(Context context, o response) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 6);
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本：" + response.c_3)
                .setPositiveButton("立即更新", click)
                .setNegativeButton("以后再说", click)
                .setCancelable(!l.force)
                .create();
        lastDialog = dialog;
        dialog.show();
    }
}
