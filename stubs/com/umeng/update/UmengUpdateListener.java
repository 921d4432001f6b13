// Stand-in for the update checker's result listener, UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {
    /** status 0 = an update, 1 = none; response says which version. */
    void onUpdateReturned(int status, UpdateResponse response);
}
