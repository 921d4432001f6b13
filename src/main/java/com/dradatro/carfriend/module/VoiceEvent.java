package com.dradatro.carfriend.module;

/**
 * 语音推送事件: posted on the EventBus when a voice message is pushed; an open chat reloads.
 */
public class VoiceEvent {
}
