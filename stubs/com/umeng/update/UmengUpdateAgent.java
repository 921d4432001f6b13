// Stand-in for the update checker, UmengUpdateAgent, an app-store service that
// is not to be had. The store holds no version unless a test sets one with setStoreVersion; then a
// check offers it when it differs from the app's version name. Callbacks run on the main thread.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static volatile String storeVersion;
    private static boolean onlyWifi = true;
    private static UmengUpdateListener listener;
    private static UmengDialogButtonListener dialogListener;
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
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        // The flag is kept but update never reads it, so checks run on any network; the real agent
        // skips the check off wifi when it is set.
        onlyWifi = wifiOnly;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void setDialogListener(UmengDialogButtonListener buttonListener) {
        dialogListener = buttonListener;
    }

    /** Asks the store; the listener hears the answer on the main thread. */
    public static void update(Context context) {
        String current = null;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final UpdateResponse response = new UpdateResponse();
        String held = storeVersion;
        response.hasUpdate = held != null && !held.equals(current);
        response.version = response.hasUpdate ? held : current;
        final UmengUpdateListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
                }
            }
        });
    }

    /** Shows the update dialog; its buttons go to the dialog listener set by setDialogListener. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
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
                .setMessage("最新版本：" + response.version)
                .setPositiveButton("立即更新", click)
                .setNegativeButton("以后再说", click)
                .setCancelable(!UpdateConfig.force)
                .create();
        lastDialog = dialog;
        dialog.show();
    }
}
