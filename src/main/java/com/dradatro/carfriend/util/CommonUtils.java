/*
 * Static helpers for launching activities, toasts, network checks, EXIF-based image rotation, date
 * comparison, timestamps and filtering strings by an XML character rule. The character helpers
 * work together: stripInvalidChars calls containsValidChar and isValidXmlChar to keep only
 * accepted characters. Nothing is stored between calls, and each date helper builds its own
 * SimpleDateFormat.
 */
package com.dradatro.carfriend.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * Maps the EXIF orientation tag to clockwise degrees; flipped or transposed orientations, a
     * missing tag and an unreadable file all give 0.
     */
    public static int getImageRotation(String cachePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(cachePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Returns 1, -1 or 0 by comparing the parsed days; a string that fails to parse also gives 0,
     * so bad input looks the same as equal dates.
     */
    public static int compareDates(String date1, String date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            if (d1.getTime() > d2.getTime()) {
                return 1;
            } else if (d1.getTime() < d2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A null bitmap is returned unchanged; otherwise a new filtered bitmap is built through a
     * rotation matrix, so 90 or 270 degrees swap width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap != null) {
            Matrix m = new Matrix();
            m.postRotate(degrees);

            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        context.startActivity(intent);
    }

    /**
     * Extras are copied only when given; null starts the activity with none.
     */
    public static void startActivityWithExtras(Context context, Class<? extends Activity> clazz, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Accepts tab, LF, CR and the listed ranges. NUL, surrogate units D800-DFFF and FFFE/FFFF are
     * rejected.
     */
    private static boolean isValidXmlChar(char c) {
        return c == 0x9 || c == 0xA || c == 0xD || c >= 0x20 && c <= 0xD7FF || c >= 0xE000 && c <= 0xFFFD
                || c >= 0x10000 && c <= 0x10FFFF;
    }

    /**
     * Mobile is checked before Wi-Fi, and CONNECTING counts the same as CONNECTED, so true can be
     * returned before traffic is possible.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager conManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // either network type may be missing on the device
        NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;

        if (NetworkInfo.State.CONNECTED == mobileState || NetworkInfo.State.CONNECTING == mobileState) {
            return true;
        } else if (NetworkInfo.State.CONNECTED == wifiState || NetworkInfo.State.CONNECTING == wifiState) {
            return true;
        }
        return false;
    }

    /**
     * True as soon as one character passes isValidXmlChar; an empty string gives false.
     */
    public static boolean containsValidChar(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isValidXmlChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Current local time as 14 digits from year down to seconds, which sort chronologically as
     * text.
     */
    public static String currentTimestamp() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(currentTime);
    }

    /**
     * The appended space is itself accepted, so the check below always passes and every result
     * ends in that space. Example: "a", NUL, "b" becomes four characters, three are kept and "ab "
     * is returned; "ab" loses nothing and comes back as "ab ". A null argument becomes the text
     * "null ".
     */
    public static String stripInvalidChars(String str) {
        str = str + " ";
        if (CommonUtils.containsValidChar(str)) {
            int length = str.length();
            StringBuilder sb = null;
            for (int i = 0; i < length; i++) {
                char c = str.charAt(i);
                if (isValidXmlChar(c)) {
                    if (sb == null)
                        sb = new StringBuilder(str.length());
                    sb.append(c);
                }
            }
            if (sb != null) {
                if (sb.length() == length) {
                    return str;
                } else {
                    return sb.toString();
                }
            } else {
                return str;
            }
        }
        return str;
    }

    /**
     * Accepts letters, digits, underscore, hyphen and characters from U+04BB to U+FFFD; {0,} lets
     * the empty string match, while a space or other ASCII punctuation fails.
     */
    public static boolean isValidName(String str) {
        Pattern pattern = Pattern.compile("^[\u04bb-\ufffd0-9a-zA-Z_-]{0,}$");
        return pattern.matcher(str).matches();
    }

}
