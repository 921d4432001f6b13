/*
 * Builds server addresses for the app; the device members address is the one BaseApiUrls gives for
 * the device master of that device id.
 */
package com.dorvivia.baseframe.util;

import com.dorvivia.baseframe.common.BaseApiUrls;

public class ServerUrls {

    /**
     * The members of a device: GET lists them, PUT changes one member's status.
     */
    public static String deviceMembersUrl(final String deviceId) {
        return BaseApiUrls.deviceMasterUrl(deviceId);
    }
}
