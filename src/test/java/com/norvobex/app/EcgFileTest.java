/*
 * Builds a 200 Hz recording from 28 packages of 25 samples, which makes 700 samples or 3.5 s. It
 * writes the recording with EcgFile.write and reads it back, checking the start time, the rate,
 * the whole seconds and slices taken by second with getInterceptEcgData. It then hands the read
 * copy to DataSourceEcgBrowser and checks that the drawn trace is a linear image of the samples. A
 * second test expects IOException for a file with a foreign header and for a stream cut short.
 */
package com.norvobex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnenex.osdk.ecgbrowser.DataSourceEcgBrowser;
import com.norvobex.bean.EcgDataSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/** A recording kept as an .ecg file, read back and shown in the ECG browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EcgFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsARecordingAndHandsItToTheBrowser() throws Exception {
        // 3.5 s at 200 Hz, in the device's packages of 25 samples
        EcgDataSource recording = new EcgDataSource(1500000000000L, 200);
        for (int p = 0; p < 28; p++) {
            int[] pkg = new int[25];
            for (int i = 0; i < 25; i++) {
                // Sample k of the recording is k - 300, so values run from -300 to 399 and the
                // sample at 2 s (k = 400) is 100.
                pkg[i] = p * 25 + i - 300;
            }
            recording.addPackage(pkg);
        }
        // 700 samples at 200 Hz give 3.5 s, which is counted as 3 whole seconds.
        assertEquals(3, recording.getSeconds());
        File f = tmp.newFile("1500000000000.ecg");
        assertTrue(EcgFile.write(f, recording));

        EcgDataSource read = EcgFile.read(f);
        assertEquals(1500000000000L, read.getDataStartTime());
        assertEquals(200, read.getSample());
        assertEquals(3, read.getSeconds());
        // the second from 2 s on, and the half second after the last whole one
        int[] second = read.getInterceptEcgData(2, 1);
        assertEquals(200, second.length);
        assertEquals(400 - 300, second[0]);
        // Asking for 5 s from second 3 returns only the 100 samples left (600 to 699), and a start
        // past the end returns an empty array.
        assertEquals(100, read.getInterceptEcgData(3, 5).length);
        assertEquals(0, read.getInterceptEcgData(9, 1).length);

        DataSourceEcgBrowser browser = new DataSourceEcgBrowser(RuntimeEnvironment.getApplication());
        // The view is 300 px tall, and 150, its middle, is used below as the trace's zero line.
        browser.layout(0, 0, 600, 300);
        browser.setDataSourceReader(read);
        // the browser draws the recording's first samples, each at its height on one scale
        List<Float> shown = com.calnenex.osdk.ecgbrowser.EcgBrowserTest.trace(browser);
        // Four seconds are asked from the recording written, but n caps the comparison at the
        // points the browser actually drew.
        int[] first = recording.getInterceptEcgData(0, 4);
        int n = Math.min(shown.size(), first.length);
        assertTrue(n > 1);
        // The scale comes from the first point alone and needs first[0] to be non-zero; here it is
        // -300. Each later point must then sit at 150 - value * perUnit to within 0.01.
        float perUnit = (150 - shown.get(0)) / first[0];
        for (int i = 0; i < n; i++) {
            assertEquals(150 - first[i] * perUnit, shown.get(i), 0.01f);
        }
    }

    @Test
    public void refusesAFileThatIsNoEcgRecording() throws Exception {
        File f = tmp.newFile("other.ecg");
        FileOutputStream out = new FileOutputStream(f);
        // These bytes do not start like an ECG file, so read must throw instead of returning a
        // recording.
        out.write("MThd not an ecg".getBytes("US-ASCII"));
        out.close();
        try {
            EcgFile.read(f);
            fail();
        } catch (IOException expected) {
        }
        // a file cut short is an error too, not a shorter recording
        EcgDataSource recording = new EcgDataSource(1L, 200);
        // One package of 400 zero samples, which is 2 s at 200 Hz.
        recording.addPackage(new int[400]);
        File whole = tmp.newFile("whole.ecg");
        EcgFile.write(whole, recording);
        byte[] bytes = java.nio.file.Files.readAllBytes(whole.toPath());
        try {
            // The InputStream overload reads the same bytes with the last 10 dropped and must fail
            // instead of returning a shorter recording.
            EcgFile.read(new ByteArrayInputStream(bytes, 0, bytes.length - 10));
            fail();
        } catch (IOException expected) {
        }
    }
}
