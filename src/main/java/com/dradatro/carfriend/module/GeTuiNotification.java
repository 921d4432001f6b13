/*
 * Carries one push message in public fields with matching getters. Nothing here checks type, so
 * callers choose between the voice and the system news handling.
 */
package com.dradatro.carfriend.module;

/**
 * Payload of a push message: type 13 is a voice message for deviceId, other types are system news.
 */
public class GeTuiNotification {
    public int type;
    public String deviceId;
    public String title;
    public String content;

    public int getType() {
        return type;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
