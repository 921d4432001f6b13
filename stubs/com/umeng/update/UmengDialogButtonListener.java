// Stand-in for the update checker's dialog button listener, UmengDialogButtonListener.
package com.umeng.update;

public interface UmengDialogButtonListener {
    /** 5 = update now, 6 = not now. */
    void onClick(int status);
}
