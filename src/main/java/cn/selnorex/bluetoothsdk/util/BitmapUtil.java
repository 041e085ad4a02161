/*
 * Turns image files into raw buffers of 16 bits per pixel. loadImageBytes drives the main path:
 * decodeSampledBitmap reads the file with a sample size chosen against 240 pixels, and
 * toRgb16Bytes packs a 240x240 block in layout 5. scaleBitmap then shrinks the bitmap to three
 * quarters, a 180x180 block is packed the same way, and the two blocks are joined with the 240
 * block first. toRgb565Bytes and the thumbnail helpers are separate entry points with their own
 * byte order and sizing.
 */
package cn.selnorex.bluetoothsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;

import java.io.File;

public class BitmapUtil {

    /**
     * Decode bitmap by reset the screen width/height
     */
    public static Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int displayWidthHeight = 240;
            int widthRatio = options.outWidth / displayWidthHeight;
            int heightRatio = options.outHeight / displayWidthHeight;
            int ratio = 1;

            // The sample size is only raised when both sides are at least twice 240, and the
            // smaller ratio is used; for example 1200x600 gives ratios 5 and 2, so the size is 2.
            // For 800x300 the height ratio is 1, so the image decodes at full size.
            if (widthRatio > heightRatio && heightRatio > 1 || heightRatio == widthRatio && widthRatio > 1) {
                ratio = heightRatio;
            } else if (heightRatio > widthRatio && widthRatio > 1 || heightRatio == widthRatio && heightRatio > 1) {
                ratio = widthRatio;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = ratio;

            Matrix matrix = new Matrix();

            // If the file cannot be decoded, decodeFile returns null and getWidth throws on the
            // next line. The empty catch turns that into a null result, which loadImageBytes
            // checks for.
            Bitmap bitmap1 = BitmapFactory.decodeFile(path, options);
            bitmap = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static Bitmap createThumbnail(Bitmap bitmapSource, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmapSource, width, height);
    }

    /**
     * Create bitmap from file and make it to fixed width/height size.
     *
     * @param filePath String : file path
     * @param width    int : width size
     * @param height   int : height size
     * @return Bitmap : new bitmap create from the file
     */
    public static Bitmap createThumbnailFromFile(String filePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The file is decoded at full size with no sampling, then extractThumbnail scales and
        // centre-crops it to width by height.
        bitmap = BitmapFactory.decodeFile(filePath, options);
        return createThumbnail(bitmap, width, height);
    }

    /**
     * Bitmap to rgb565 byte array
     */
    public static byte[] toRgb16Bytes(Bitmap bitmap, int width, int height, boolean isRotate, int type) {
        // Each pixel takes two bytes, low byte first, at offset (i * height + j) * 2, so for 240
        // by 240 the second outer pass starts at byte 480. With isRotate false the pixel read is x
        // = j, y = i, giving rows one after another. The bitmap must cover every coordinate read,
        // or getPixel throws IllegalArgumentException.
        byte[] data = new byte[width * height * 2];

        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                long pixel = 0;
                if (isRotate)
                    pixel = bitmap.getPixel(i, j);
                else
                    pixel = bitmap.getPixel(j, i);

                // getPixel returns ARGB. So blue holds the top 5 bits of bits 16 to 23 (the red
                // channel), green holds the top 6 bits of bits 8 to 15, and red holds the top 5
                // bits of the low byte (the blue channel).
                long blue = (pixel & 0xff0000) >> 19;
                long green = (pixel & 0xff00) >> 10;
                long red = (pixel & 0xff) >> 3;

                int result;
                // Type picks where the three fields go within 16 bits, and no layout overlaps
                // them. The default puts blue in bits 11 to 15 and red in 0 to 4, and type 5, used
                // by loadImageBytes, swaps the two. Example: opaque pure red 0xFFFF0000 gives blue
                // 31, green 0 and red 0, so type 5 yields 31, stored as 0x1F then 0x00.
                switch (type) {
                    case 1:
                        result = (int) ((blue << 11) + (red << 6) + (green));
                        break;
                    case 2:
                        result = (int) ((blue << 5) + (green << 10) + (red));
                        break;
                    case 3:
                        result = (int) ((blue) + (green << 10) + (red << 5));
                        break;
                    case 4:
                        result = (int) ((blue << 6) + (red << 11) + (green));
                        break;
                    case 5:
                        result = (int) ((blue) + (green << 5) + (red << 11));
                        break;
                    default:
                        result = (int) ((blue << 11) + (green << 5) + (red));
                        break;
                }

                data[(i * height + j) * 2] = (byte) (result & 0xFF);
                data[(i * height + j) * 2 + 1] = (byte) ((result >> 8) & 0xFF);
            }
        }
        return data;
    }

    /**
     * Bitmap to 16 bit byte array, blue in the high bits, high byte first.
     *
     * @param bitmap Bitmap
     * @return byte[]
     */
    public static byte[] toRgb565Bytes(Bitmap bitmap) {
        int number_width = 0;
        int number_height = 0;
        int r, g, b;

        // Both sides are capped at 240.
        number_width = bitmap.getWidth() >= 240 ? 240 : bitmap.getWidth();
        number_height = bitmap.getHeight() >= 240 ? 240 : bitmap.getHeight();
        // Column by column: the column offset is i * number_height.
        byte[] data = new byte[number_width * number_height * 2];
        for (int i = 0; i < number_width; i++) {
            for (int j = 0; j < number_height; j++) {
                // Shifting left and then unsigned right by 8 clears the alpha byte, leaving
                // 0x00RRGGBB.
                int pixel = bitmap.getPixel(i, j) << 8 >>> 8;
                r = 0x1F & pixel >>> (8 * 2 + 3);
                g = 0x3F & pixel >>> (8 + 2);
                b = 0x1F & pixel >>> 3;

                // Opaque pure blue 0xFF0000FF gives b = 31 and result 0xF800, written 0xF8 then
                // 0x00, the reverse of the byte order in toRgb16Bytes.
                int result = 0 + (r | (g << 5) | (b << 11));

                data[(i * number_height + j) * 2] = (byte) (result >>> 8);
                data[(i * number_height + j) * 2 + 1] = (byte) (result & 0xFF);
            }
        }
        return data;
    }

    public static byte[] loadImageBytes(String filePath) {
        byte[] dataBytes = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap mBitmap = decodeSampledBitmap(filePath);
                if (mBitmap != null) {
                    byte[] data240 = toRgb16Bytes(mBitmap, 240, 240, false, 5);
                    // A bitmap that filled the 240 by 240 read scales to at least 180 by 180,
                    // which is enough for the next call.
                    Bitmap mBitmap1 = scaleBitmap(mBitmap, 0.75f);
                    byte[] data180 = toRgb16Bytes(mBitmap1, 180, 180, false, 5);

                    // The result is 115200 bytes of the 240 block followed by 64800 bytes of the
                    // 180 block, 180000 in all. It stays null when the file is missing, cannot be
                    // decoded, or any step throws.
                    dataBytes = new byte[data240.length + data180.length];
                    System.arraycopy(data240, 0, dataBytes, 0, data240.length);
                    System.arraycopy(data180, 0, dataBytes, data240.length, data180.length);
                    if (!mBitmap.isRecycled()) {
                        mBitmap.recycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataBytes;
    }

    private static Bitmap scaleBitmap(Bitmap bitmap, float xyScale) {
        Matrix matrix = new Matrix();
        matrix.postScale(xyScale, xyScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
