/*
 * Loads four heart-rate readings into a LineChart through LineChartUtile.SetHeartrAte. It checks
 * the resulting data set, fill line, limit lines and axis bounds. It then draws the chart into a
 * 400 x 300 bitmap to check where the readings land, and reloads the same chart with two readings.
 */
package com.norvobex.utile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A health chart (heart rate) shows the user's readings against its high, normal and low lines. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LineChartUtileTest {

    @Test
    public void heartRateChartDrawsReadingsAndReferenceLines() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LineChart chart = new LineChart(activity);
        String[] readings = {"72", "88", "131", "64"};

        // readings is passed for two parameters. Of the numbers, the assertions below tie 40 and
        // 160 to the left axis minimum and maximum, and 100 to the fill line position.
        LineChartUtile.SetHeartrAte(chart, activity, readings, readings, 4, 5, 40, 160, 100, 60, true, "心率 ");

        LineData data = chart.getData();
        assertEquals(1, data.getDataSetCount());
        ILineDataSet set = data.getDataSetByIndex(0);
        assertEquals(4, set.getEntryCount());
        // Entries keep input order, so index 2 is the string 131 parsed to 131f.
        assertEquals(131f, set.getEntryForIndex(2).getY(), 0f);
        assertEquals(100f, set.getFillFormatter().getFillLinePosition(set, chart), 0f);
        // Three limit lines sit on the left axis; only the first one's label is checked.
        assertEquals(3, chart.getAxisLeft().getLimitLines().size());
        LimitLine high = chart.getAxisLeft().getLimitLines().get(0);
        assertEquals("高", high.getLabel());
        assertEquals(160f, chart.getAxisLeft().getAxisMaximum(), 0f);
        assertEquals(40f, chart.getAxisLeft().getAxisMinimum(), 0f);
        assertFalse(chart.getAxisRight().isEnabled());

        // drawn: the readings' line lands inside the chart area, higher readings higher up
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out gives the chart a content rect, which getPixelY needs to map
        // values to pixels.
        chart.layout(0, 0, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        float y131 = chart.getPixelY(131f, set.getAxisDependency());
        float y64 = chart.getPixelY(64f, set.getAxisDependency());
        // Pixel y grows downward, so the higher reading 131 must have the smaller y and still lie
        // below the top of the content rect.
        assertTrue(y131 < y64 && y131 > chart.getContentRect().top);

        // a second load on the same chart only swaps the values
        LineChartUtile.SetHeartrAte(chart, activity, new String[]{"90", "95"}, new String[]{"90", "95"},
                4, 5, 40, 160, 100, 60, true, "心率 ");
        // The reload leaves two entries on the same chart in place of four.
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
    }
}
