/*
 * AsyncTask base whose executeParallel uses the shared thread pool on Honeycomb and later, and
 * runs only while still pending, so repeat calls do nothing instead of throwing.
 */
package com.dradatro.carfriend.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

public abstract class SafeAsyncTask<T, V, Q> extends AsyncTask<T, V, Q> {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void executeParallel(T... params) {
        if (AsyncTask.Status.PENDING == getStatus()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                this.execute(params);
            }
        }
    }
}
