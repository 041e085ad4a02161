package com.norvobex.activity.activity_II.test;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** QR codes as bitmaps (the app's download link in the saved ECG pictures). */
public class ZXingUtils {

    /** The text as a black-on-white QR code of the given size, or null when it can't be encoded. */
    public static Bitmap createQRImage(String content, int width, int height) {
        // Empty text or a non-positive size returns null instead of reaching the encoder, which
        // would throw.
        if (content == null || content.length() == 0 || width < 1 || height < 1) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A one-module quiet zone instead of the default four leaves more room for the code.
            hints.put(EncodeHintType.MARGIN, 1);
            // The matrix has the requested size, with the code scaled into it. Text too long to
            // encode throws WriterException, which returns null.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major: pixel (x, y) sits at y * width + x.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            return null;
        }
    }
}
