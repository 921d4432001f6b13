/*
 * Holds one permission name string as a constant inside a nested holder class.
 */
package com.dradatro.carfriend;

public final class AppConstants {

    public static final class PermissionNames {
        public static final String jpushMessagePermission = "com.dradatro.carfriend.permission.JPUSH_MESSAGE";
    }

}
