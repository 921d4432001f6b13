/*
 * Picasso Downloader that keeps each image in a disk cache file named by the uppercase MD5 hex of
 * its URL. load serves that file if it exists, otherwise streams the URL into it first. Both paths
 * go through buildResponse, which reads the EXIF orientation, decodes, rotates the bitmap upright
 * and re-encodes it as JPEG for Picasso. A file that cannot be decoded is deleted, so a later load
 * downloads it again.
 */
package com.dradatro.carfriend.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.squareup.picasso.Downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class ImageDownloader implements Downloader {

    /**
     * Directory for the cache files; it is created on the first download if missing.
     */
    private File cacheDirectory;

    public ImageDownloader(File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Response response = null;
        String imageUrl = uri.toString();
        // The 16-byte digest gives 32 hex characters, so every URL maps to a fixed-length name
        // with no path separators.
        String cacheName = md5(imageUrl);
        String cachePath = cacheDirectory.getPath() + "/" + cacheName;
        File cache = new File(cachePath);
        // On a cache hit a decode failure throws out of load, since this branch has no catch.
        if (cache.exists() && cache.isFile()) {
            response = buildResponse(cachePath, cache, true);
        } else {
            try {
                URL url = new URL(imageUrl);
                // For an HTTP error status getInputStream throws, which lands in the IOException
                // catch below.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try (InputStream is = conn.getInputStream()) {
                    if (!cacheDirectory.exists()) {
                        cacheDirectory.mkdirs();
                    }
                    // Copies the body in 2048-byte chunks; try-with-resources closes both streams
                    // before the file is read back.
                    try (FileOutputStream fos = new FileOutputStream(cachePath)) {
                        byte[] buffer = new byte[2048];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                // If this fails, its IOException is caught below like a download error and load
                // returns null.
                response = buildResponse(cachePath, cache, false);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // A cut download leaves no partial file to be served as the cached image later.
                cache.delete();
                e.printStackTrace();
            }
        }
        return response;
    }

    @NonNull
    private Response buildResponse(String cachePath, File cache, boolean fromCache) throws IOException {
        ExifInterface exif = new ExifInterface(cachePath);
        int rotation = 0;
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
        FileInputStream fis = new FileInputStream(cachePath);
        Bitmap bitmap = null;
        try {
            // decodeStream gives null for undecodable data and rotateBitmap then throws on it; the
            // catch turns that into a null bitmap for the check below.
            bitmap = rotateBitmap(rotation, BitmapFactory.decodeStream(fis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fis.close();
        if (bitmap == null) {
            // Not decodable (cut short or not an image): dropped, so the next load downloads it again.
            cache.delete();
            throw new IOException("Cannot decode " + cachePath);
        }
        InputStream isRotated = toJpegStream(bitmap);
        bitmap.recycle();
        return new Response(isRotated, fromCache, cache.length());
    }

    private InputStream toJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so any transparency in the source is lost in the re-encode.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        InputStream isRotated = new ByteArrayInputStream(baos.toByteArray());
        bitmap.recycle();
        return isRotated;
    }

    /**
     * Hashes the platform-default bytes of s, writing each digest byte as two uppercase hex
     * digits, high nibble first. Example: byte -89 widens to 0xFFFFFFA7, >>> 4 & 0xf gives 10
     * ('A') and & 0xf gives 7, so "A7". Returns null if the digest cannot be created.
     */
    public static final String md5(final String s) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            byte[] bytes = s.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(bytes);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void shutdown() {
    }

    /**
     * createBitmap with the matrix recomputes the bounds, so 90 and 270 swap width and height; a
     * null bitmap throws.
     */
    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
