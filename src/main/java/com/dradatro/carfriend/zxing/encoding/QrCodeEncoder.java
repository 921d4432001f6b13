/*
 * Turns text into a QR code bitmap: the QR library builds a bit matrix of the requested size, and
 * each set module becomes an opaque black pixel and each clear one an opaque white pixel.
 */
package com.dradatro.carfriend.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码
 */
public class QrCodeEncoder {

    /**
     * A square QR code of size x size pixels, black on white; the text is encoded as UTF-8.
     */
    public static Bitmap encode(String content, int size) throws WriterException, UnsupportedEncodingException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The writer scales the code to size x size, so the matrix and the pixel array below match
        // in both directions.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major order: in a 200-pixel square, x = 3 and y = 2 land at index 2 * 200 +
                // 3 = 403.
                pixels[y * size + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals size because the rows are packed without padding.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
