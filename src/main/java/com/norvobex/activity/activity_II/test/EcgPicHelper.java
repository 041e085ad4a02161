/*
 * Callers set the public header and rate fields, call drawEcgBitmap, then pass the result to
 * saveBitmapWithPng. drawEcgBitmap sizes the bitmap from the sample count and writes two header
 * lines. It then draws the grid below the header and traces each ten-second slice of samples
 * around its row's centre line. All lengths are in millimetres and are turned into pixels by
 * pxPerMm.
 */
package com.norvobex.activity.activity_II.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws an ECG record as a printed strip: standard paper (25 mm/s, 10 mm/mV, 1 mm and 5 mm
 * grid) at the given resolution in dots per inch, ten seconds per row, under a header with the
 * patient (name, gender, age), heart rate and measuring time. Samples are in the recorder's
 * units, 200 to the millivolt.
 */
public class EcgPicHelper {
    /**
     * With 200 units per mV and 10 mm per mV, a sample of 200 rises 10 mm above its baseline.
     */
    static final float UNITS_PER_MV = 200f;
    static final int SECONDS_PER_ROW = 10;
    static final float MM_PER_SECOND = 25f;
    static final float MM_PER_MV = 10f;
    /**
     * The height of one trace row. The baseline sits in the middle, leaving 15 mm, or ±1.5 mV,
     * each way.
     */
    static final float ROW_MM = 30f;
    static final float HEADER_MM = 16f;

    public String measureTime = "";
    /**
     * Samples per second. This sets both how many samples fill a row and how far apart they are
     * drawn.
     */
    public int ecgSampleHz = 250;
    public String name = "";
    public String gender = "--";
    public String hr = "";
    public String age = "";

    private final float pxPerMm;

    public EcgPicHelper(int dpi) {
        // 25.4 mm per inch, so 300 dpi gives about 11.81 px per mm.
        this.pxPerMm = dpi / 25.4f;
    }

    public Bitmap drawEcgBitmap(int[] ecg) {
        int samplesPerRow = ecgSampleHz * SECONDS_PER_ROW;
        // Ceiling division with at least one row. At 250 Hz (2500 samples per row), 5000 samples
        // give 2 rows, 5001 give 3, and 0 give 1 empty row.
        int rows = Math.max(1, (ecg.length + samplesPerRow - 1) / samplesPerRow);
        // Ten seconds at 25 mm/s is 250 mm, which is 2953 px at 300 dpi.
        int width = Math.round(SECONDS_PER_ROW * MM_PER_SECOND * pxPerMm);
        // The 16 mm header plus 30 mm per row; 2 rows make 76 mm, about 898 px at 300 dpi.
        int height = Math.round((HEADER_MM + rows * ROW_MM) * pxPerMm);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        // 4 mm text with baselines at 6 mm and 12 mm keeps both lines inside the 16 mm header.
        text.setTextSize(4 * pxPerMm);
        canvas.drawText("姓名：" + name + "   性别：" + gender + "   年龄：" + age + "   心率：" + hr + " bpm", 2 * pxPerMm, 6 * pxPerMm, text);
        canvas.drawText("测量时间：" + measureTime + "   25mm/s  10mm/mV", 2 * pxPerMm, 12 * pxPerMm, text);

        float top = HEADER_MM * pxPerMm;
        // The grid is drawn before the traces, so the traces lie on top of it.
        drawGrid(canvas, top, width, height);

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(Color.BLACK);
        line.setStyle(Paint.Style.STROKE);
        // A quarter-millimetre stroke, never thinner than one pixel.
        line.setStrokeWidth(Math.max(1f, pxPerMm / 4));
        // 25 mm per second spread over ecgSampleHz samples, which is 0.1 mm per sample at 250 Hz.
        float pxPerSample = MM_PER_SECOND * pxPerMm / ecgSampleHz;
        // 10 mm per 200 units, which is 0.05 mm per unit.
        float pxPerUnit = MM_PER_MV * pxPerMm / UNITS_PER_MV;
        for (int row = 0; row < rows; row++) {
            // The row's vertical centre; row 1's baseline is 16 + 1.5 × 30 = 61 mm from the top.
            float baseline = top + (row + 0.5f) * ROW_MM * pxPerMm;
            Path path = new Path();
            int start = row * samplesPerRow;
            // The last row may be short, and its trace then stops before the right edge.
            int end = Math.min(ecg.length, start + samplesPerRow);
            for (int i = start; i < end; i++) {
                float x = (i - start) * pxPerSample;
                // Screen y grows downwards, so positive samples are drawn above the baseline.
                float y = baseline - ecg[i] * pxPerUnit;
                // Each row starts a new subpath, so the end of one row is not joined to the start
                // of the next.
                if (i == start) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, line);
        }
        return bitmap;
    }

    private void drawGrid(Canvas canvas, float top, int width, int height) {
        Paint thin = new Paint();
        thin.setColor(Color.rgb(0xf8, 0xc8, 0xc8));
        Paint thick = new Paint();
        thick.setColor(Color.rgb(0xf0, 0x90, 0x90));
        // One vertical line per millimetre; every fifth line is darker, which gives 5 mm squares.
        int lines = Math.round(width / pxPerMm);
        for (int i = 0; i <= lines; i++) {
            float x = i * pxPerMm;
            canvas.drawLine(x, top, x, height, i % 5 == 0 ? thick : thin);
        }
        // The horizontal lines start under the header, not at the top of the bitmap.
        int rowsMm = Math.round((height - top) / pxPerMm);
        for (int i = 0; i <= rowsMm; i++) {
            float y = top + i * pxPerMm;
            canvas.drawLine(0, y, width, y, i % 5 == 0 ? thick : thin);
        }
    }

    /** Writes the bitmap as a PNG file; false when it cannot be written. */
    public boolean saveBitmapWithPng(String fileName, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        // Missing parent directories are created. If that fails, opening the stream throws
        // FileNotFoundException, an IOException, so the method returns false.
        File file = new File(fileName);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Returns compress's own result. The quality of 100 is ignored for PNG.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed whether or not writing succeeded.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // closing a written file
                }
            }
        }
    }
}
