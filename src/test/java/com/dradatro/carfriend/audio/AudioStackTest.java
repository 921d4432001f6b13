/*
 * Checks the native AMR encoder on one second of generated PCM and on a missing input file, then
 * checks how the recorder handles a full disk. The full disk is stood in for by /dev/full, which
 * rejects every write. A full disk is tried both for the PCM samples and for the AMR output. The
 * recording is driven by reflection through the engine's startRecording and its periodic position
 * listener. Each full-disk run must end with the failure code and with the microphone no longer
 * held.
 */
package com.dradatro.carfriend.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.media.AudioRecord;
import android.os.Handler;

import com.dradatro.carfriend.TestSupport;
import com.mycompany.audio.AudioInterface;
import com.mycompany.audio.AudioStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * The native AMR-NB encoder (libaudio_stack over opencore-amrnb), and the recorder that feeds it.
 * Run in the Robolectric sandbox like the app, since a JVM binds a native library to one class
 * loader only.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioStackTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void encodesPcmToAmrFrames() throws Exception {
        File pcm = dir.newFile("a.pcm");
        File amr = new File(dir.getRoot(), "a.amr");
        // One second of 8 kHz mono 16-bit little-endian PCM, as RecordTask writes it.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(pcm))) {
            for (int i = 0; i < 8000; i++) {
                // DataOutputStream writes shorts big-endian, so the bytes are swapped first to get
                // little-endian samples. The amplitude of 8000 stays well inside the 16-bit range
                // of ±32767.
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000))));
            }
        }
        // init has to report 0 before encode is called on the same native library.
        assertEquals(0, AudioStack.init());
        assertEquals(0, AudioStack.encode(pcm.getPath(), amr.getPath(), 1, 16));
        byte[] bytes = Files.readAllBytes(amr.toPath());
        assertArrayEquals("#!AMR\n".getBytes(), Arrays.copyOf(bytes, 6));
        // 50 frames of 20 ms, each 32 bytes at 12.2 kbit/s (frame header 0x3c).
        assertEquals(6 + 50 * 32, bytes.length);
        assertEquals(0x3c, bytes[6]);
    }

    @Test
    public void missingPcmFails() {
        // Only a non-zero result is required here, so the exact error code can change without
        // breaking this test.
        assertNotEquals(0, AudioStack.encode(new File(dir.getRoot(), "none.pcm").getPath(),
                new File(dir.getRoot(), "none.amr").getPath(), 1, 16));
    }

    @Test
    public void fullDiskFailsTheRecordingAndFreesTheMicrophone() throws Exception {
        // The fake microphone leaves the buffer untouched and reports every read as full. Sleeping
        // 5 ms per read keeps the reader thread from spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return size;
            }
        });
        // /dev/full stands for a disk with no space left. The samples cannot be written:
        assertEquals(-2, recordOneSecond(new File("/dev/full"), true));
        // A failed recording must also release the microphone, or the next recording could not
        // start.
        assertFalse(AudioInterface.isRecoding());
        // The AMR file cannot be written, by the native encoder or the platform one:
        for (boolean nativeAmr : new boolean[]{true, false}) {
            // The AMR file shares the PCM file's base name, and the test relies on the encoder
            // writing next to the PCM file under that name. Making it a link to /dev/full makes
            // only the AMR write fail.
            File amr = new File(dir.getRoot(), nativeAmr + ".amr");
            Files.createSymbolicLink(amr.toPath(), Paths.get("/dev/full"));
            assertEquals(-2, recordOneSecond(new File(dir.getRoot(), nativeAmr + ".pcm"), nativeAmr));
        }
    }

    /** Records into that file until a second after the first buffer; returns the result's code. */
    static int recordOneSecond(File pcm, boolean nativeAmr) throws Exception {
        // startRecording is looked up by name and made accessible because the test cannot call it
        // directly. Its six-parameter signature must match exactly, or getDeclaredMethod throws.
        Class<?> engine = Class.forName("com.mycompany.audio.AudioEngine");
        Method start = engine.getDeclaredMethod("startRecording", boolean.class, File.class,
                Handler.Callback.class, Handler.Callback.class, Handler.Callback.class, Handler.Callback.class);
        start.setAccessible(true);
        // One-element arrays let the lambdas below write results that the enclosing method then
        // reads.
        Integer[] result = {null};
        boolean[] heard = {false};
        Handler.Callback none = msg -> false;
        Handler.Callback level = msg -> heard[0] = true;
        // Only the fourth callback reports the outcome, as msg.what. The second marks that a
        // level, and so audio, has arrived.
        start.invoke(null, nativeAmr, pcm, none, level, none, (Handler.Callback) msg -> {
            result[0] = msg.what;
            return false;
        });
        // A write failure can arrive before any level is reported, so either event ends the wait.
        TestSupport.waitFor("first buffer", () -> heard[0] || result[0] != null);
        // A single periodic notification stands for one second of recorded position before the
        // stop.
        ReflectionHelpers.<AudioRecord.OnRecordPositionUpdateListener>getStaticField(engine, "positionListener")
                .onPeriodicNotification(null);
        AudioInterface.stopRecord();
        TestSupport.waitFor("result", () -> result[0] != null);
        return result[0];
    }
}
