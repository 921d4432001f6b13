/*
 * Shared file helpers for recording and playback. folderOf chooses a folder and creates it, and
 * setup remembers that choice in a static field for calls made without a context. nameForUrl gives
 * stable cache names, and newRecordFile picks a file name that is not yet taken.
 */
package com.mycompany.audio;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;

/**
 * Where the recorder writes and the player caches: the app's external files folder, else its
 * files folder, else the system temporary folder.
 */
final class AudioFiles {

    static File folder;

    /**
     * Picks the folder from the context; null keeps the temporary folder.
     */
    static void setup(Context context) {
        folder = folderOf(context);
    }

    static File folderOf(Context context) {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        if (dir == null) {
            // With no context and nothing set up yet this falls back to java.io.tmpdir; once setup
            // has run, the remembered folder is reused.
            dir = folder != null ? folder : new File(System.getProperty("java.io.tmpdir"));
        }
        // The result of mkdirs is not checked; it returns false for a folder that already exists.
        dir.mkdirs();
        return dir;
    }

    /**
     * The same URL always gives the same name: the hex MD5 of the URL.
     */
    static String nameForUrl(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Masking gives values 0 to 255, so each byte prints as two digits and the name is
                // 32 hex characters long.
                name.append(String.format("%02x", b & 0xff));
            }
            return name.toString();
        } catch (Exception e) {
            // Used if MD5 or UTF-8 is unavailable; the name is shorter, and distinct URLs can
            // share one.
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * A new, not yet written file "record_<millis>_<n>.pcm"; RecordTask turns ".pcm" into ".amr".
     */
    static File newRecordFile(Context context) {
        File dir = folderOf(context);
        long now = System.currentTimeMillis();
        File file = new File(dir, "record_" + now + ".pcm");
        // Two records in the same millisecond get record_<millis>_1.pcm, then _2 and so on; the
        // loop only checks for existence and creates nothing.
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, "record_" + now + "_" + n + ".pcm");
        }
        return file;
    }

    private AudioFiles() {
    }
}
