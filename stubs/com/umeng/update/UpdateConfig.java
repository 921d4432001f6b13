// Stand-in for the update checker's settings (com.umeng.update, UpdateConfig).
package com.umeng.update;

public class l {
    static boolean force;

    /** A forced update: its dialog can't be cancelled. */
    public static void d(boolean forced) {
        force = forced;
    }
}
