/*
 * Binds the native audio_stack library, loaded on first use, for init and PCM-to-AMR encoding.
 */
package com.mycompany.audio;

final public class AudioStack {

    static {
        System.loadLibrary("audio_stack");
    }

    public static native int init();

    public static native int encode(String pcmFilePath, String amrFilePath, int channelCount, int bitDepth);
}
