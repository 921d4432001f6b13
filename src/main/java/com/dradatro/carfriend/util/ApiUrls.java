/*
 * Builds server endpoint URLs as plain strings by concatenating a device ID, and for the track
 * endpoint also a number, into fixed paths.
 */
package com.dradatro.carfriend.util;

import com.dorvivia.baseframe.common.BaseApiUrls;

public class ApiUrls extends BaseApiUrls {

    /**
     * The ID goes in without encoding, so "42" gives a path ending in /device/42/status, and any
     * slash or space in the ID ends up in the URL as is.
     */
    public static String deviceStatusUrl(final String deviceId) {
        return "http://server.example/api/device/" + deviceId + "/status";
    }

    public static String deviceConfigUrl(final String deviceId) {
        return "http://server.example/api/device/" + deviceId + "/config";
    }

    public static String deviceDisturbUrl(final String deviceId) {
        return "http://server.example/api/device/" + deviceId + "/disturb";
    }

    public static String storeUrl(final String deviceId) {
        return "http://server.example/api/store/" + deviceId;
    }

    public static String feedbackUrl() {
        return "http://server.example/api/feedback";
    }

    public static String deviceLocationUrl(String deviceId) {
        return "http://server.example/api/device/" + deviceId + "/location";
    }

    /**
     * The long is appended in decimal as the last path segment; current 1500 ends the path in
     * /datetrack/1500.
     */
    public static String deviceDataTrackUrl(final String deviceId, long current) {
        return "http://server.example/api/device/" + deviceId + "/datetrack/" + current;
    }
}
