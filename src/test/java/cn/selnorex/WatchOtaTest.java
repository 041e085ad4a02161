/*
 * Each test writes random image files to the app cache, connects, starts the update with
 * BluetoothSDK.startUpdate and waits on a Result for code 702 or a failure code. The checks cover
 * the bytes the watch received, the counts reported under 701 and 700, and the watch's activated
 * flag.
 */
package cn.selnorex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import cn.selnorex.bluetoothsdk.app.BluetoothSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Firmware update of the watch over its OTA service, with progress. */
@RunWith(RobolectricTestRunner.class)
public class WatchOtaTest extends WatchTestBase {

    private File image(String name, int size, long seed) throws IOException {
        byte[] bytes = new byte[size];
        // A fixed seed makes the bytes reproducible, so every run compares against the same
        // content.
        new Random(seed).nextBytes(bytes);
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    private static byte[] bytesOf(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    @Test
    public void updatesTouchChipAndMainImage() throws IOException {
        File touch = image("touch.bin", 95, 1);
        File apollo = image("apollo.bin", 230, 2);
        connect();
        Result ota = new Result();
        // The touch image is passed first and the main image last, with the middle paths null;
        // receivedImages keeps that order.
        BluetoothSDK.startUpdate(ota, MAC, touch.getPath(), null, null, apollo.getPath());
        assertEquals(true, ota.await(702)[0]);
        // With 20-byte packets, 95 bytes take 5 and 230 take 12, so both the first 701 value and
        // the last 700 value must be 17.
        assertEquals(17, ota.values.get(ota.codes.indexOf(701))[0]); // 5 + 12 packets
        assertEquals(17, ota.values.get(ota.codes.lastIndexOf(700))[0]);
        assertEquals(2, watch.receivedImages.size());
        assertArrayEquals(bytesOf(touch), watch.receivedImages.get(0));
        assertArrayEquals(bytesOf(apollo), watch.receivedImages.get(1));
        assertTrue(watch.activated);
    }

    @Test
    public void aRefusedImageEndsTheUpdate() throws IOException {
        File touch = image("touch.bin", 60, 3);
        File apollo = image("apollo.bin", 60, 4);
        // The watch is set to refuse an image, so the update has to stop after one received image,
        // report false and not activate.
        watch.refuseImage = 1;
        connect();
        Result ota = new Result();
        BluetoothSDK.startUpdate(ota, MAC, touch.getPath(), null, null, apollo.getPath());
        assertEquals(false, ota.await(702)[0]);
        assertEquals(1, watch.receivedImages.size());
        assertFalse(watch.activated);
    }

    @Test
    public void anImageOfAHundredPacketsIsSentWhole() throws IOException {
        // 2000 bytes are 100 packets: the progress count must not read as the end of the update
        File touch = image("touch.bin", 2000, 5);
        connect();
        Result ota = new Result();
        BluetoothSDK.startUpdate(ota, MAC, touch.getPath(), null, null, null);
        assertEquals(true, ota.await(702)[0]);
        assertEquals(1, watch.receivedImages.size());
        assertArrayEquals(bytesOf(touch), watch.receivedImages.get(0));
        assertTrue(watch.activated);
    }

    @Test
    public void aMissingImageIsReported() {
        connect();
        Result ota = new Result();
        // The path names a file that was never written, so the update fails with 703 before
        // anything is sent.
        BluetoothSDK.startUpdate(ota, MAC, new File(app.getCacheDir(), "none.bin").getPath(), null, null, null);
        ota.awaitFailure(703);
        assertTrue(watch.receivedImages.isEmpty());
    }
}
