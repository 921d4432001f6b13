// Stand-in for the update checker's settings, UpdateConfig.
package com.umeng.update;

public class UpdateConfig {
    static boolean force;

    /** A forced update: its dialog can't be cancelled. */
    public static void setUpdateForce(boolean forced) {
        force = forced;
    }
}
