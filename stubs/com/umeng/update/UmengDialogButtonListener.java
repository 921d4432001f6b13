// Stand-in for the update checker's dialog button listener (com.umeng.update, UmengDialogButtonListener).
package com.umeng.update;

public interface a_2 {
    /** 5 = update now, 6 = not now. */
    void onClick(int status);
}
