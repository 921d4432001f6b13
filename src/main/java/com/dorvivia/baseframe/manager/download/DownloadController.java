/*
 * Singleton that only records a running flag and the application context; stop clears the flag and
 * startDownload sets it, both synchronized so the flag can be flipped from any thread.
 */
package com.dorvivia.baseframe.manager.download;

import android.content.Context;

/**
 * Holds background downloads back while an upload runs: stop() before the upload,
 * startDownload(Context) once it is done.
 */
public class DownloadController {
    private static DownloadController instance;

    private Context context;
    private boolean running;

    public static synchronized DownloadController getInstance() {
        if (instance == null) {
            instance = new DownloadController();
        }
        return instance;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized void startDownload(Context context) {
        this.context = context.getApplicationContext();
        running = true;
    }
}
