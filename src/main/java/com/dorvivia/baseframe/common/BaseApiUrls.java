/*
 * Builds per-device server URLs by putting the device id into a fixed path, e.g. id 42 gives
 * .../api/device/42/members; the id goes in as given, without encoding.
 */
package com.dorvivia.baseframe.common;

/**
 * Server addresses shared by the framework; the app's ApiUrls extends this class.
 */
public class BaseApiUrls {

    /**
     * The members of a device (the same collection as ServerUrls.deviceMembersUrl); a member is
     * deleted at this URL + "/" + memberId.
     */
    public static String deviceMasterUrl(final String deviceId) {
        return "http://server.example/api/device/" + deviceId + "/members";
    }

    /**
     * Voice messages of a device; the chat reads them under this URL + "/range/...".
     */
    public static String voiceUrl(final String deviceId) {
        return "http://api.example/api/device/" + deviceId + "/voice";
    }
}
