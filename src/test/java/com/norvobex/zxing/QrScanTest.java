/*
 * Checks the QR path. CaptureActivity.decode reads text from a bitmap built with ZXing and returns
 * null for a blank one. A scan started from the bridge with needResult sets a flag and launches
 * CaptureActivity for a result, and the bridge turns that result back into the scanned text. A
 * scan carrying pluginCode 2 starts the web screen instead. A static flag on the application class
 * is set in one test and cleared after each test.
 */
package com.norvobex.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.norvobex.app.SiXinApplication;
import com.norvobex.plugins.SXQRCodePlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Scanning: a QR code in an image is read, and the scan screen hands what it read back to the
 * page's scanQRCode call (needResult) or opens it in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QrScanTest {

    /**
     * Clears the static isGetApiAccess flag that pageScanGetsTheResultBack sets, so its value
     * cannot carry into whichever test runs next.
     */
    @After
    public void tearDown() {
        SiXinApplication.isGetApiAccess = false;
    }

    /**
     * Encodes text into a 200 by 200 BitMatrix and copies it into ARGB pixels, black where a
     * module is set and white elsewhere; the index y*width+x matches the row-major order
     * createBitmap reads.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                pixels[y * m.getWidth() + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    }

    @Test
    public void codeInAnImageIsRead() throws Exception {
        assertEquals("http://127.0.0.1/doctor/1001", CaptureActivity.decode(qr("http://127.0.0.1/doctor/1001")));
        // A zero-filled int array gives fully transparent black pixels with no code in them, so
        // decode must return null.
        Bitmap blank = Bitmap.createBitmap(new int[100 * 100], 100, 100, Bitmap.Config.ARGB_8888);
        assertNull(CaptureActivity.decode(blank));
    }

    @Test
    public void pageScanGetsTheResultBack() throws Exception {
        // Turned on for this test only; tearDown sets it back to false.
        SiXinApplication.isGetApiAccess = true;
        com.norvobex.plugins.QrBridge bridge = new com.norvobex.plugins.QrBridge();
        // The JSON argument asks for the result to come back to the page; the returned id is later
        // passed with the result intent.
        String id = bridge.scan("[{\"needResult\":1}]");
        assertTrue(SXQRCodePlugin.needHandleResult);
        // The bridge must have started CaptureActivity for a result under the plugin's
        // REQUEST_SCAN code.
        ShadowActivity.IntentForResult started = shadowOf(bridge.activity()).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SXQRCodePlugin.REQUEST_SCAN, started.requestCode);

        // Built from the very intent the bridge sent, so its extras reach the scanner; the calling
        // activity is then set to the bridge's activity, as startActivityForResult would leave it.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).create().get();
        shadowOf(capture).setCallingActivity(new ComponentName(bridge.activity(), bridge.activity().getClass()));
        // Feeds decoded text straight into handleResult without the camera; the scanner must set
        // RESULT_OK with url and LoadData extras and be finishing.
        capture.handleResult(CaptureActivity.decode(qr("ticket-42")));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent data = shadowOf(capture).getResultIntent();
        assertEquals("ticket-42", data.getStringExtra("url"));
        assertEquals("2", data.getStringExtra("LoadData"));
        assertTrue(capture.isFinishing());
        // The bridge maps the result intent and the id from scan back to the scanned text.
        assertEquals("ticket-42", bridge.answerAsTheWebScreen(data, id));
    }

    @Test
    public void homeScanOpensTheWebScreen() throws Exception {
        // With pluginCode 2 and no caller waiting for a result, handleResult must start the web
        // screen with the scanned link as its url extra.
        Intent intent = new Intent().putExtra("pluginCode", "2");
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).create().get();
        capture.handleResult("https://127.0.0.1/news/7");
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals("com.norvobex.activity.CordovaWebViewActivity", next.getComponent().getClassName());
        assertEquals("https://127.0.0.1/news/7", next.getStringExtra("url"));
    }
}
