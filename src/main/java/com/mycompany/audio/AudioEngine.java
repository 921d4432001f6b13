/*
 * Keeps all recording and playback state in static fields and runs each operation on a new worker
 * thread, reporting back through Handlers made from the caller's callbacks. Playback passes from
 * startLocalPlay or startRemotePlay to LocalPlayTask or DownloadPlayTask, which share the one
 * MediaPlayer in player and mark the playing file in currentPlayPath. Recording passes from
 * startRecording to RecordTask, whose loop is ended by stopRecording clearing recordingRequested
 * or by PositionListener advancing elapsedSeconds. Both task kinds lock AudioEngine.class, so
 * playback waits while a recording runs.
 */
package com.mycompany.audio;

import android.media.AmrInputStream;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class AudioEngine {

    static final String TAG = AudioEngine.class.getSimpleName();

    static File pcmFile;
    static File amrFile;
    static short[] recordBuffer;
    static Handler remainingTimeHandler;

    /**
     * Set by startRecording and cleared by stopRecording, releaseRecorder or a second
     * startRecording; RecordTask records only while it is true.
     */
    static boolean recordingRequested = false;
    /**
     * Read by RecordTask after its loop: true turns the result into -1 and deletes the PCM file.
     */
    static boolean recordingCancelled = false;
    /**
     * Whole seconds recorded so far, reset by RecordTask and counted up by PositionListener;
     * reaching AudioInterface.maxSeconds ends the record loop.
     */
    static int elapsedSeconds = 0;
    /**
     * Level last sent to the level handler, so that only changes are reported.
     */
    static int lastLevel = -1;

    static AudioRecord.OnRecordPositionUpdateListener positionListener = new PositionListener();
    static AudioRecord recorder;
    /**
     * The single player that all playback shares; stopPlayback releases it and sets it to null,
     * and LocalPlayTask.play builds a new one when needed.
     */
    static MediaPlayer player = new MediaPlayer();
    /**
     * File path being played or prepared, or null; a start call with the same path stops playback
     * instead of playing again.
     */
    protected static String currentPlayPath;

    /**
     * Works as a toggle: a call with the path that is already playing stops it and returns, and
     * any other path stops the current one first. The Handlers are built on the calling thread, so
     * that thread needs a Looper, as the main thread has, or the Handler constructor throws.
     */
    static void startLocalPlay(String localPath,
                               Handler.Callback preparedCallback, Handler.Callback failedCallback) {
        if (!TextUtils.isEmpty(currentPlayPath)) {
            if (currentPlayPath.equals(localPath)) {// 暂停
                stopPlayback();
                return;
            } else {
                stopPlayback();
            }
        }
        Handler preparedHandler = new Handler(preparedCallback);
        Handler failedHandler = new Handler(failedCallback);
        new Thread(new LocalPlayTask(localPath, preparedHandler, failedHandler)).start();
    }

    /**
     * Same toggle as startLocalPlay, but keyed by the cache file's absolute path, which
     * DownloadPlayTask later marks as current.
     */
    static void startRemotePlay(final String remoteUrl, File remoteFile, Handler.Callback preparedCallback, Handler.Callback failedCallback) {
        final String remoteFilePath = remoteFile.getAbsolutePath();
        if (!TextUtils.isEmpty(currentPlayPath)) {
            if (currentPlayPath.equals(remoteFilePath)) {// 暂停
                stopPlayback();
                return;
            } else {
                stopPlayback();
            }
        }
        Handler preparedHandler = new Handler(preparedCallback);
        Handler failedHandler = new Handler(failedCallback);
        new Thread(new DownloadPlayTask(remoteFile, remoteUrl, remoteFilePath, preparedHandler, failedHandler)).start();
    }

    /**
     * Only sets flags; RecordTask notices the cleared request on its next loop pass and finishes
     * on its own thread.
     */
    static void stopRecording(boolean cancelled) {
        if (!recordingRequested) {
            Log.d(TAG, "recoding already stoped!");
        } else {

            recordingRequested = false;
            recordingCancelled = cancelled;
        }
    }

    static void startRecording(boolean convertAmr, File pcmFile,
                               Handler.Callback startCallback, Handler.Callback activeCallback,
                               Handler.Callback remainingTimeCallback, Handler.Callback resultCallback) {
        // A second start while a recording runs stops the running one and starts nothing.
        if (recordingRequested) {
            recordingRequested = false;
            Log.e(TAG, "recoding stopped! recoder can not start while previous not stopped!");
            return;
        }
        if (!TextUtils.isEmpty(currentPlayPath)) {
            currentPlayPath = null;
            Log.d(TAG, "stop playback");
        } else {
            Log.d(TAG, "playback already stopped");
        }
        remainingTimeHandler = new Handler(remainingTimeCallback);
        Handler recorderStartHandler = new Handler(startCallback);
        Handler recorderActiveHandler = new Handler(activeCallback);
        // RecordTask reports its result through resultCallback's handler; remainingTimeCallback goes
        // only to the static remainingTimeHandler.
        Handler recorderResultHandler = new Handler(resultCallback);

        // Set before the thread starts, since RecordTask's loop exits at once while it is false.
        recordingRequested = true;
        recordingCancelled = false;
        new Thread(
                new RecordTask(pcmFile, recorderResultHandler, convertAmr,
                        recorderStartHandler, recorderActiveHandler)
        ).start();
    }

    static boolean isRecording() {
        return recorder == null ? false : recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
    }

    /**
     * Copies the URL's body into remoteFile and returns 0, or -2 for a malformed URL, -3 for an
     * I/O failure and -4 for anything else, deleting the partial file in each failure case. It
     * blocks, so it runs on DownloadPlayTask's worker thread.
     */
    @SuppressWarnings("WeakerAccess")
    static int downloadTo(String remoteUrl, File remoteFile) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(remoteUrl);
            conn = (HttpURLConnection) url.openConnection();
            InputStream is = new BufferedInputStream(conn.getInputStream());
            FileOutputStream fos = new FileOutputStream(remoteFile);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            return 0;
        } catch (MalformedURLException e) {
            Log.e(TAG, "MalformedURLException");
            remoteFile.delete();
            return -2;
        } catch (IOException e) {
            Log.e(TAG, "IOException");
            remoteFile.delete();
            return -3;
        } catch (Exception e) {
            e.printStackTrace();
            remoteFile.delete();
            return -4;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Clearing recordingRequested here also ends the record loop's condition. Does nothing when no
     * recorder exists; one that never initialized is released without a stop, which would throw.
     */
    static void releaseRecorder() {
        if (recorder != null) {
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recordingRequested = false;
            recordBuffer = null;
            recorder = null;
            remainingTimeHandler = null;
        }
    }

    static void stopPlayback() {
        // Releasing and nulling means the next play builds a fresh MediaPlayer; a late completion
        // from the old one then fails the mp == player test in finished and leaves currentPlayPath
        // alone.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.reset();
            player.release();
            player = null;
        }
        currentPlayPath = null;
    }

    /**
     * Output path is the input path with ".pcm" replaced by ".amr". The PCM file is deleted only
     * when the output has content. Returns null if a file cannot be opened, read or written.
     */
    static File convertToAmr(File rawPCM) {
        File converted = null;
        try {
            FileInputStream pcmIn = new FileInputStream(rawPCM);
            AmrInputStream amrIn = new AmrInputStream(pcmIn);
            // For example, /x/rec.pcm becomes /x/rec.amr.
            String amrPath = rawPCM.getAbsolutePath().replace(".pcm", ".amr");
            converted = new File(amrPath);
            OutputStream amrOut = new FileOutputStream(converted);
            byte[] buf = new byte[2048];
            int len = 0;
            // AMR file header "#!AMR\n"
            amrOut.write(35);
            amrOut.write(33);
            amrOut.write(65);
            amrOut.write(77);
            amrOut.write(82);
            amrOut.write(10);
            while ((len = amrIn.read(buf)) > 0) {
                amrOut.write(buf, 0, len);
            }
            amrOut.close();
            amrIn.close();
        } catch (FileNotFoundException fex) {
            fex.printStackTrace();
            converted = null;
        } catch (IOException iex) {
            iex.printStackTrace();
            converted = null;
        }
        if (converted != null && converted.length() > 0) {
            rawPCM.delete();
        }
        return converted;
    }

    /**
     * Called every 8000 frames (one second at 8000 Hz): counts the second and tells the screen
     * how many seconds are left, through the handler of startRecording's remaining-time callback.
     */
    static final class PositionListener implements AudioRecord.OnRecordPositionUpdateListener {
        @Override
        public void onMarkerReached(AudioRecord recorder) {
        }

        @Override
        public void onPeriodicNotification(AudioRecord recorder) {
            // Example: with maxSeconds at 30, the third notification sends what = 27.
            elapsedSeconds++;
            Handler handler = remainingTimeHandler;
            if (handler != null) {
                handler.obtainMessage(AudioInterface.maxSeconds - elapsedSeconds, null).sendToTarget();
            }
        }
    }

    /**
     * Plays a local file. prepared gets the path when playback starts; ended gets it when playback
     * completes or fails.
     */
    static class LocalPlayTask implements Runnable {
        final String path;
        final Handler prepared;
        final Handler ended;
        /** The key the handlers receive as msg.obj. */
        String key;

        LocalPlayTask(String path, Handler prepared, Handler ended) {
            this.path = path;
            this.prepared = prepared;
            this.ended = ended;
            this.key = path;
        }

        @Override
        public void run() {
            play();
        }

        final void play() {
            // RecordTask.run holds this same lock for a whole recording, so a playback started
            // during a recording waits for it to finish.
            synchronized (AudioEngine.class) {
                // Marked before preparing, so a repeated start with this path toggles off even
                // while prepare runs.
                currentPlayPath = path;
                try {
                    if (player == null) {
                        player = new MediaPlayer();
                    }
                    // Captured so the listeners can tell in finished whether their player is still
                    // the current one.
                    final MediaPlayer mp = player;
                    mp.reset();
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer done) {
                            finished(mp);
                        }
                    });
                    mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer failed, int what, int extra) {
                            finished(mp);
                            return true;
                        }
                    });
                    mp.setDataSource(path);
                    // prepare blocks, which is why this runs on a worker thread; prepared gets
                    // what 0 once playback has started.
                    mp.prepare();
                    mp.start();
                    prepared.obtainMessage(0, key).sendToTarget();
                } catch (Exception e) {
                    Log.w(TAG, "play failed: " + path, e);
                    // Leaves the mark alone if another call has changed it meanwhile.
                    if (path.equals(currentPlayPath)) {
                        currentPlayPath = null;
                    }
                    ended.obtainMessage(-1, key).sendToTarget();
                }
            }
        }

        final void finished(MediaPlayer mp) {
            // Clears the mark only when this player and path are still current, so a callback from
            // a released player cannot clear a newer track's mark; ended then gets what 0.
            if (mp == player && path.equals(currentPlayPath)) {
                currentPlayPath = null;
            }
            ended.obtainMessage(0, key).sendToTarget();
        }
    }

    /**
     * Plays a remote file from its cache file, downloading it first when the cache has none. The
     * handlers receive the URL, which is what the message holds.
     */
    static final class DownloadPlayTask extends LocalPlayTask {
        final File file;

        DownloadPlayTask(File file, String url, String path, Handler prepared, Handler ended) {
            super(path, prepared, ended);
            this.file = file;
            this.key = url;
        }

        @Override
        public void run() {
            // A missing or zero-length cache file is downloaded; any other file is played as it
            // is.
            if (!file.exists() || file.length() == 0) {
                int code = downloadTo(key, file);
                if (code != 0) {
                    // ended gets the negative download code (-2, -3 or -4), and playback is
                    // skipped.
                    ended.obtainMessage(code, key).sendToTarget();
                    return;
                }
            }
            play();
        }
    }

}
