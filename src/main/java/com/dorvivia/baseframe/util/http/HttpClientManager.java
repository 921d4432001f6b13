/*
 * Keeps one process-wide manager that clears the HTTP response cache installed for the app.
 * getInstance creates the instance lazily under the class lock, and init stores the application
 * context rather than the caller's, so the static instance holds no activity.
 */
package com.dorvivia.baseframe.util.http;

import android.content.Context;
import android.net.http.HttpResponseCache;

import java.io.IOException;

/**
 * The HTTP response cache of the app: clearCache() drops what it holds, so that a file uploaded
 * again under the same address is fetched anew.
 */
public class HttpClientManager {
    private static HttpClientManager instance;

    private Context context;

    /**
     * Synchronized so that two first calls on different threads still create one instance.
     */
    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    public void init(Context context) {
        // A null context here throws before anything is stored.
        this.context = context.getApplicationContext();
    }

    public void clearCache() {
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        // getInstalled returns null when no cache was installed, and then there is nothing to
        // clear.
        if (cache != null) {
            try {
                // delete uninstalls the cache and removes what it stored, so later responses are
                // not cached until one is installed again; a failure is only printed.
                cache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
