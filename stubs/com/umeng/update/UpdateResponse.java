// Stand-in for the update checker's response, UpdateResponse.
package com.umeng.update;

public class UpdateResponse {
    /** true when the store holds another version. */
    public boolean hasUpdate;
    /** the version the store holds. */
    public String version;
}
