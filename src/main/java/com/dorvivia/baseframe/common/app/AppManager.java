/*
 * Lazily created singleton that holds the context given to init; it keeps the application context
 * rather than the passed object, and getContext returns null until init has run.
 */
package com.dorvivia.baseframe.common.app;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the parts of the framework that are not handed one.
 */
public class AppManager {
    private static AppManager instance;

    private Context context;

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.context = application.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
