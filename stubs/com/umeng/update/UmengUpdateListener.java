// Stand-in for the update checker's result listener (com.umeng.update, UmengUpdateListener).
package com.umeng.update;

public interface k {
    /** status 0 = an update, 1 = none; response says which version. */
    void a(int status, o response);
}
