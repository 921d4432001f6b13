/*
 * Public entry point for the audio code: it holds the recording limits and sample format in static
 * fields that AudioEngine and RecordTask read, and passes each play, record and stop call on to
 * AudioEngine. init has to run first, since it stores the Context that startPlayRmt and
 * startRecord build file paths from and calls AudioStack.init, which also loads the native
 * library.
 */
package com.mycompany.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public final class AudioInterface {

    private static final String logTag = AudioInterface.class.getSimpleName();

    public static Context context;

    /**
     * Recording stops once this many seconds are counted, and remaining-time messages count down
     * from it.
     */
    static int maxSeconds = 30;
    static int minSeconds = 20;
    static int channelCount = 1;
    static int bitDepth = 16;

    /**
     * 1 gives mono, 2 gives stereo, and any other count falls back to mono.
     */
    static int channelConfig() {
        return channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO
                : (channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO);
    }

    /**
     * 8 gives 8-bit PCM; every other depth, such as 24, gives 16-bit.
     */
    static int encodingFormat() {
        return bitDepth == 8 ? AudioFormat.ENCODING_PCM_8BIT :
                (bitDepth == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_16BIT);
    }

    public static void cancelRecord() {
        AudioEngine.stopRecording(true);
    }

    /**
     * Returns -1 for a maxSeconds of 1 or less and -2 when minSeconds is not below it (20 and 20
     * gives -2), both before anything is stored. Otherwise it stores everything and returns 1 when
     * context is null, else 0.
     */
    public static int init(Context context, int maxSeconds, int minSeconds, int channelCount, int bitDepth) {
        if (maxSeconds <= 1) {
            return -1;
        }
        if (minSeconds >= maxSeconds) {
            return -2;
        }

        AudioStack.init();
        AudioInterface.maxSeconds = maxSeconds;
        AudioInterface.minSeconds = minSeconds;
        AudioInterface.channelCount = channelCount;
        AudioInterface.bitDepth = bitDepth;
        AudioFiles.setup(context);
        AudioInterface.context = context;
        return context == null ? 1 : 0;
    }

    public static boolean isRecoding() {
        return AudioEngine.isRecording();
    }

    public static void startPlay(String localPath, Handler.Callback preparedCallback, Handler.Callback failedCallback) {

        AudioEngine.startLocalPlay(localPath, preparedCallback, failedCallback);
    }

    public static void startPlayRmt(String remoteUrl, Handler.Callback preparedCallback, Handler.Callback failedCallback) {
        if (TextUtils.isEmpty(remoteUrl)) {
            Log.e(logTag, "startPlayRmt(): null remote url");
            return;
        }
        String remoteHashName = AudioFiles.nameForUrl(remoteUrl);
        // The cache file is named after the URL and kept in the app's external files directory, so
        // replaying the same URL reuses the download.
        File remoteFile = new File(context.getExternalFilesDir(null) + "/" + remoteHashName + ".amr");
        AudioEngine.startRemotePlay(remoteUrl, remoteFile, preparedCallback, failedCallback);
    }

    public static void startRecord(boolean convertAmr, Handler.Callback startCallback, Handler.Callback activeCallback, Handler.Callback remainingTimeCallback,
                                   Handler.Callback resultCallback) {
        AudioEngine.startRecording(convertAmr, AudioFiles.newRecordFile(context),
                startCallback, activeCallback, remainingTimeCallback, resultCallback);
    }

    public static void stopPlay() {
        AudioEngine.stopPlayback();
    }

    public static void stopRecord() {
        AudioEngine.stopRecording(false);
    }

    private AudioInterface() {
        super();
    }

}
