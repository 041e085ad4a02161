package com.calnenex.osdk.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/**
 * The statistics a record reports: heart-rate bands, rhythm bands and the rhythm type.
 */
public class SampleCollectorTest {

    /**
     * A shared instance, so each test resets it first.
     */
    private final SampleCollector collector = SampleCollector.getInstance();

    @Before
    public void reset() {
        collector.reset();
    }

    @Test
    public void heartRatesFallIntoBands() {
        // Seven rates count: 567 / 7 = 81. 72, 75 and 80 fall in the first band (3 / 7 = 43 %),
        // the other bands take two each (29 %); rounding makes the total 101.
        for (int hr : new int[] { 72, 75, 80, 55, 110, 130, 45, 0, 400 }) {
            collector.addHeartRate(hr);
        }
        // 0 and 400 bpm are not beats.
        assertEquals(81, collector.getAverageHeartRate());
        assertArrayEquals(new int[] { 43, 29, 29 }, collector.getHeartRangePercent());
    }

    @Test
    public void rhythmTypeFollowsTheWorstBandOfTenPercent() {
        int[] regular = new int[20];
        java.util.Arrays.fill(regular, 800);
        for (int rr : regular) {
            collector.addRR(rr);
        }
        assertEquals(1, collector.getRhythmType());
        assertArrayEquals(new int[] { 100, 0, 0 }, collector.getRhythmPercent());

        // Two premature beats, 20 % early, and the pauses after them.
        collector.addRR(640);
        collector.addRR(800);
        collector.addRR(640);
        collector.addRR(800);
        collector.addRR(10000); // no beat found: ignored
        assertEquals(2, collector.getRhythmType());
        // 24 intervals count: 4 / 24 = 17 %, 20 / 24 = 83 %.
        assertArrayEquals(new int[] { 83, 17, 0 }, collector.getRhythmPercent());

        // Intervals that jump by more than 30 %.
        for (int i = 0; i < 4; i++) {
            collector.addRR(500);
            collector.addRR(900);
        }
        // 32 intervals now count: (16000 + 1280 + 1600 + 2000 + 3600) / 32 = 765; 700 lies 65 ms,
        // 8.5 %, from it, reported as 8.
        assertEquals(3, collector.getRhythmType());
        // Mean RR is 765 ms, so 700 ms lies 8 % from it.
        assertEquals(8, collector.rrIndicator(700));
    }

    @Test
    public void nothingCollectedGivesZeros() {
        assertEquals(0, collector.getAverageHeartRate());
        assertArrayEquals(new int[3], collector.getHeartRangePercent());
        assertArrayEquals(new int[3], collector.getRhythmPercent());
        assertEquals(0, collector.rrIndicator(800));
        assertEquals(1, collector.getRhythmType());
    }
}
