// Stand-in for the update checker's response (com.umeng.update, UpdateResponse).
package com.umeng.update;

public class o {
    /** true when the store holds another version. */
    public boolean a;
    /** the version the store holds. */
    public String c_3;
}
