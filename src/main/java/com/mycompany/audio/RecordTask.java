/*
 * Records the microphone at 8000 Hz into a raw PCM file on its own thread, then turns the file
 * into AMR and reports the outcome. It holds the AudioEngine.class lock for the whole run and
 * publishes the recorder, buffer and files through AudioEngine's static fields, where
 * stopRecording, PositionListener and releaseRecorder act on them. startHandler gets one message
 * when capture begins, levelHandler gets loudness changes, and resultHandler gets one final
 * message whose what is the duration or a negative code.
 */
package com.mycompany.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class RecordTask implements Runnable {
    private final File outputFile;
    private final Handler resultHandler;
    private final boolean convertToAmr;
    private final Handler startHandler;
    private final Handler levelHandler;

    RecordTask(File outputFile, Handler resultHandler,
               boolean convertToAmr, Handler startHandler, Handler levelHandler) {
        this.outputFile = outputFile;
        this.resultHandler = resultHandler;
        this.convertToAmr = convertToAmr;
        this.startHandler = startHandler;
        this.levelHandler = levelHandler;
    }

    @Override
    public final void run() {
        synchronized (AudioEngine.class) {
            AudioEngine.pcmFile = this.outputFile;
            AudioEngine.amrFile = null;
            if (AudioEngine.pcmFile == null) {
                // no output file
                resultHandler.obtainMessage(-4, null).sendToTarget();
                return;
            }
            // Duration reported at the end, taken from AudioEngine.elapsedSeconds after the loop;
            // 0 means under one second and skips conversion.
            int elapsedSeconds = 0;
            // set when the recording failed; reported instead of the duration
            int errorCode = 0;
            DataOutputStream rawStream = null;
            try {
                rawStream = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(AudioEngine.pcmFile)));
                int recordingBufferSize = AudioRecord.getMinBufferSize(8000, AudioInterface.channelConfig(), AudioInterface.encodingFormat());
                // getMinBufferSize returns a negative error code for an unsupported format; 160 is
                // used then.
                if (recordingBufferSize <= 0) {
                    recordingBufferSize = 160;
                }
                AudioEngine.recordBuffer = new short[recordingBufferSize];
                AudioEngine.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioInterface.channelConfig(), AudioInterface.encodingFormat(), recordingBufferSize);
                AudioEngine.elapsedSeconds = elapsedSeconds = 0;
                // One notification per 8000 frames, which at 8000 Hz is one per second of audio.
                AudioEngine.recorder.setPositionNotificationPeriod(8000);
                AudioEngine.recorder.setRecordPositionUpdateListener(AudioEngine.positionListener);

                Log.d(AudioEngine.TAG, "init audio recoder with min buffer size:" + recordingBufferSize);
                AudioEngine.recorder.startRecording();
                startHandler.obtainMessage(0,null).sendToTarget();

                int counter = 0;
                // A counter of 0 forces a level message on the first read, even when the level
                // equals lastLevel.
                AudioEngine.lastLevel = 0;
                // Ends on stopRecording or a second startRecording, or when PositionListener has
                // counted maxSeconds, such as 30 notifications for 30 seconds.
                while (AudioEngine.recordingRequested && AudioEngine.elapsedSeconds < AudioInterface.maxSeconds) {
                    int shortsRead = AudioEngine.recorder.read(AudioEngine.recordBuffer, 0, AudioEngine.recordBuffer.length);
                    double sumOfSquares = 0.0;
                    for (int i = 0; i < shortsRead; i++) {
                        // reverseBytes before the big-endian writeShort stores each sample
                        // little-endian: 0x1234 lands in the file as 34 12.
                        rawStream.writeShort(Short.reverseBytes(AudioEngine.recordBuffer[i]));
                        // The int product cannot overflow: the largest, (-32768)², is 1073741824.
                        sumOfSquares += AudioEngine.recordBuffer[i] * AudioEngine.recordBuffer[i];
                    }
                    rawStream.flush();
                    if (shortsRead > 0) {
                        // The level is the rounded log10 of the mean square: a mean square of 1000
                        // gives 3, and full-scale samples give about 9. All-zero input gives
                        // log10(0) = -Infinity, which Math.round maps to Long.MIN_VALUE and the
                        // int cast turns into 0.
                        int level = (int) Math.round(Math.log10(sumOfSquares / shortsRead));
                        if (AudioEngine.lastLevel != level || counter == 0) {
                            ++counter;
                            AudioEngine.lastLevel = level;
                            levelHandler.obtainMessage(level, null).sendToTarget();
                        }
                    }
                }
                // Released before the result is built; the call in finally then finds recorder
                // null and does nothing.
                AudioEngine.releaseRecorder();
                // When cancelled, what becomes -1, the PCM file is deleted and no conversion runs.
                if (AudioEngine.recordingCancelled) {
                    elapsedSeconds = -1;
                    AudioEngine.pcmFile.delete();
                } else {
                    // Only whole counted seconds are reported: a stop after 4.5 seconds reports 4.
                    elapsedSeconds = AudioEngine.elapsedSeconds;
                }
            } catch (IOException ioex) {
                Log.w(AudioEngine.TAG, "IOException >>", ioex);
                errorCode = -2;
            } catch (Exception ex) {
                Log.w(AudioEngine.TAG, "Exception >>", ex);
                errorCode = -3;
            } finally {
                // After a failure too, so the microphone is never left held.
                AudioEngine.releaseRecorder();
                if (rawStream != null) {
                    try {
                        rawStream.flush();
                    } catch (IOException ioex1) {
                        Log.w(AudioEngine.TAG, "IOException", ioex1);
                    } finally {
                        try {
                            rawStream.close();
                        } catch (IOException ioex2) {
                            Log.w(AudioEngine.TAG, "IOException", ioex2);
                        }
                    }
                }

                // -2 is I/O failure, -3 anything else.
                if (errorCode != 0) {
                    // obj is null here, since amrFile was reset at the start and is set only after
                    // a successful recording.
                    resultHandler.obtainMessage(errorCode, AudioEngine.amrFile).sendToTarget();
                } else {
                    if (elapsedSeconds > 0) {
                        // When this task's convertToAmr flag is set, the native AudioStack.encode
                        // writes the .amr beside the PCM file; otherwise AudioEngine.convertToAmr
                        // converts it in Java.
                        if (convertToAmr) {// convert to amr
                            String amrPath = AudioEngine.pcmFile.getAbsolutePath().replace(".pcm", ".amr");
                            AudioEngine.amrFile = new File(amrPath);
                            int amrCode = AudioStack.encode(AudioEngine.pcmFile.getAbsolutePath(), AudioEngine.amrFile.getAbsolutePath(), AudioInterface.channelCount, AudioInterface.bitDepth);
                            // A return of 0 from encode counts as success; any other code reports
                            // -2, the same code as an I/O failure above.
                            if (amrCode == 0 && AudioEngine.amrFile != null) {
                                AudioEngine.amrFile.length();
                            } else {
                                elapsedSeconds = -2;
                            }
                        } else {
                            AudioEngine.amrFile = AudioEngine.convertToAmr(AudioEngine.pcmFile);
                            if (AudioEngine.amrFile == null) {
                                elapsedSeconds = -2;
                            }
                        }
                    }
                    // what is the duration in seconds, -1 when cancelled, or -2 when the conversion
                    // failed; obj is the AMR file.
                    resultHandler.obtainMessage(elapsedSeconds, AudioEngine.amrFile).sendToTarget();
                }
            }
        }
    }

}
