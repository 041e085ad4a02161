package com.norvobex.view.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The audio strip draws each file's samples as wide as they are, and plays the pieces in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PcmViewTest {

    @Test
    public void stripLaysOutSamplesAndFindsTheFileUnderTheCentre() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyHorizontalScrollView strip = new MyHorizontalScrollView(host);
        strip.addView(new LinearLayout(host));
        // The strip is built in code, not inflated, so the finish-inflate step is called by hand.
        strip.onFinishInflate();
        int[] first = new int[100];
        for (int i = 0; i < first.length; i++) {
            // Since i % 10 runs 0..9, the samples cycle -500, -400, … 400. The largest magnitude,
            // 500, falls at every multiple of ten.
            first[i] = (i % 10) * 100 - 500;      // -500 .. 400
        }
        strip.addMusicData(first, "first.spx", Direction.TAIL);
        strip.addLineView(MediaType.TEXT, Direction.TAIL);
        strip.addMusicData(new int[40], "second.spx", Direction.TAIL);
        host.setContentView(strip);
        ShadowLooper.idleMainLooper();

        LinearLayout row = (LinearLayout) strip.getChildAt(0);
        PcmView pcm = (PcmView) row.getChildAt(0);
        assertTrue(pcm.getWidth() > 0);
        assertEquals(0, pcm.getWidth() % 100);                 // one bar pitch per sample
        // Child 1 is the line view between the two files. The second file's 40 samples take 40/100
        // of the first file's width.
        assertEquals(pcm.getWidth() * 40 / 100, row.getChildAt(2).getWidth());
        // the loudest sample fills the height, one of 100 fills a fifth of it
        assertEquals(200f, pcm.barHeight(0, 200), 0.01f);
        // Sample 6 is 6*100-500 = 100, and 100/500 of a height of 200 is 40.
        assertEquals(40f, pcm.barHeight(6, 200), 0.01f);

        // the start of the strip is in the first file; the next piece to play is the second
        assertTrue(strip.seekPlayZone(false));
        assertEquals("first.spx", strip.getCurrentMusic());
        assertTrue(strip.nextPlay());
        assertEquals("second.spx", strip.getCurrentMusic());
    }
}
