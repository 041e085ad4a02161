/*
 * Records a synthetic ECG at 200 samples per second with MedRecorder into a temporary folder and
 * reads it back through MedSource. It then shows the recording in an 800×300 DataSourceEcgBrowser
 * drawn onto a capturing Canvas. trace collects the height of each black line, so tests compare
 * drawn heights with browser.toY of the recorded values. Listener lists keep every index and
 * gain/speed report the browser sends. One test moves the view by second and by package and taps
 * to change gain; the other checks how many samples a slower paper speed shows.
 */
package com.calnenex.osdk.ecgbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dallatec.io.FileRecord;
import com.dallatec.io.MedReaderBase;
import com.dallatec.packet.ParamSet;
import com.dallatec.storage.record.EcgFile;
import com.dallatec.storage.record.MedRecorder;
import com.dallatec.storage.record.RecordObserver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A recorded ECG file shown in DataSourceEcgBrowser, moved by second and by sample.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcgBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A MED file read into memory, as the browser's data source. */
    static final class MedSource extends MedReaderBase implements DataSourceReader {
        /**
         * Only values[0] of each decoded sample batch is kept. At the fixed rate of 200, 2400 kept
         * samples make 12 seconds.
         */
        final List<Short> samples = new ArrayList<Short>();

        @Override
        public void onSamples(byte type, short[] values) {
            samples.add(values[0]);
        }

        @Override
        public void onParamsDecoded(ParamSet params) {
        }

        public int getSample() {
            return 200;
        }

        public int getSeconds() {
            // Integer division drops a partial second: 2450 samples still give 12.
            return samples.size() / 200;
        }

        public long getDataStartTime() {
            // The start time comes from the header of the opened file, so open must be called
            // first.
            return getReader().getHeader().recordTime;
        }

        public int[] getInterceptEcgData(int startSecond, int seconds) {
            // Both ends are clamped to the data, so a range past the end gives an empty array:
            // with 2400 samples, startSecond 12 gives from = to = 2400 and a length of 0.
            int from = Math.min(samples.size(), startSecond * 200);
            int to = Math.min(samples.size(), (startSecond + seconds) * 200);
            int[] data = new int[to - from];
            for (int i = 0; i < data.length; i++) {
                data[i] = samples.get(from + i);
            }
            return data;
        }
    }

    private File record(final short[] samples) {
        // A one-element array lets the anonymous observer hand the file back.
        final File[] file = new File[1];
        MedRecorder recorder = new MedRecorder(new RecordObserver() {
            FileRecord record;

            public void onRecordStart(FileRecord r) {
                record = r;
            }

            public void onFileCreated(EcgFile f) {
                // This uses the record saved in onRecordStart, so it relies on that callback
                // coming before onFileCreated.
                file[0] = new File(record.path, f.name + "_main.MED");
            }

            public void onFileClosed(EcgFile f) {
            }

            public void onRecordEnd(FileRecord r) {
            }

            public void onRecordError(Exception e) {
                // Any recorder error fails the test at once instead of leaving the file null.
                throw new AssertionError(e);
            }
        });
        recorder.start(tmp.getRoot().getPath(), 1L, "SN", 0L, 200, (byte) 2);
        for (short s : samples) {
            recorder.addSample(s);
        }
        recorder.stop();
        // This is null if the recorder never reported a created file.
        return file[0];
    }

    @Test
    public void recordedFileIsShownSecondBySecond() throws Exception {
        short[] samples = new short[12 * 200];
        for (int i = 0; i < samples.length; i++) {
            // The first sample of each second is 200 and the rest equal the second's number.
            // Second 0 reads 200,0,0,… and second 1 reads 200,1,1,…, so a drawn height shows which
            // second it came from.
            samples[i] = (short) (i % 200 == 0 ? 200 : i / 200);
        }
        MedSource source = new MedSource();
        source.open(record(samples).getPath());
        // Reads seconds 0 to 12, which is all 12 recorded seconds.
        source.readRange((short) 0, (short) 12);
        assertEquals(12, source.getSeconds());

        DataSourceEcgBrowser browser = new DataSourceEcgBrowser(RuntimeEnvironment.getApplication());
        browser.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        browser.layout(0, 0, 800, 300);
        final List<String> index = new ArrayList<String>();
        browser.setDataSourceIndex(new DataSourceEcgBrowser.DataSourceIndex() {
            public void updateIndex(int indexSecond, int startSecond, int endSecond) {
                index.add(indexSecond + "," + startSecond + "," + endSecond);
            }
        });
        final List<String> scale = new ArrayList<String>();
        browser.setEcgBrowserInteractive(new EcgBrowserInteractive() {
            public void onChangeGainAndSpeed(int gain, int speed) {
                scale.add(gain + "/" + speed);
            }
        });
        // This call makes the first report, "100/250": gain 10 and speed 25, each times ten.
        browser.setSpeedAndGain(25, 10);
        browser.setDataSourceReader(source);

        List<Float> shown = trace(browser);
        // Rounds up to whole seconds: 401 drawn heights give (401 + 199) / 200 = 3 seconds, so the
        // last index should be "0,0,2".
        int seconds = (shown.size() + 199) / 200;
        assertTrue(shown.size() > 200);
        assertEquals("0,0," + (seconds - 1), index.get(index.size() - 1));
        // Height 0 is the 200 marker of second 0, and height 201 is the second sample of second 1,
        // whose value is 1.
        assertEquals(browser.toY(200), shown.get(0), 0.01f);
        assertEquals(browser.toY(1), shown.get(201), 0.01f);

        browser.setOffsetTimeTo(3);
        // After moving to second 3, the first height is that second's 200 marker and the next is
        // its value, 3.
        assertEquals(browser.toY(3), trace(browser).get(1), 0.01f);
        assertTrue(index.get(index.size() - 1).startsWith("3,3,"));

        // Moving past the end stops at the last sample: one sample, no line left to draw.
        browser.setOffsetPackageTo(100000L);
        assertTrue(index.get(index.size() - 1).startsWith("11,11,11"));
        // With only one sample left there is no line to draw, so the trace is empty.
        assertTrue(trace(browser).isEmpty());

        // A tap steps the gain from 10 to 20 mm/mV; values are reported times ten.
        long now = SystemClock.uptimeMillis();
        browser.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0));
        // scale holds both reports in order: the one from setSpeedAndGain and the one from the
        // tap.
        assertEquals("[100/250, 200/250]", scale.toString());
    }

    /** Halving the paper speed of a shown record fills the same view with twice the samples. */
    @Test
    public void slowerPaperFillsTheView() throws Exception {
        MedSource source = new MedSource();
        source.open(record(new short[12 * 200]).getPath());
        source.readRange((short) 0, (short) 12);
        DataSourceEcgBrowser browser = new DataSourceEcgBrowser(RuntimeEnvironment.getApplication());
        browser.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        browser.layout(0, 0, 800, 300);
        browser.setDataSourceReader(source);
        browser.setSpeedAndGain(12.5f, 10f);
        // At half the speed the view still does not show all 2400 samples, so it is full rather
        // than out of data. Since trace yields one height per sample, its size equals
        // visibleSamples.
        assertTrue(browser.visibleSamples() < 12 * 200);
        assertEquals(browser.visibleSamples(), trace(browser).size());
    }

    /** The trace the browser draws: the height of each sample on the screen (the black line from sample to sample). */
    public static List<Float> trace(View browser) {
        final List<Float> ys = new ArrayList<Float>();
        // Only drawLine is overridden, and the canvas has no bitmap; every other draw call goes to
        // the plain Canvas.
        browser.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                if (paint.getColor() == Color.BLACK) {
                    // The first black line adds its start height and every line adds its end
                    // height, so n connected lines give n + 1 heights. Lines in any other colour
                    // are ignored.
                    if (ys.isEmpty()) {
                        ys.add(startY);
                    }
                    ys.add(stopY);
                }
            }
        });
        return ys;
    }
}
