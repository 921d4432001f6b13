package com.dradatro.carfriend.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.mycompany.audio.AudioStack;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The native AMR-NB encoder (libaudio_stack over opencore-amrnb). Run in the Robolectric sandbox
 * like the app, since a JVM binds a native library to one class loader only.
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
                out.writeShort(Short.reverseBytes((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 8000))));
            }
        }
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
        assertNotEquals(0, AudioStack.encode(new File(dir.getRoot(), "none.pcm").getPath(),
                new File(dir.getRoot(), "none.amr").getPath(), 1, 16));
    }
}
