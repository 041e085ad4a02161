/*
 * Chart marker that shows the highlighted entry's y value as a whole number followed by a percent
 * sign, drawn centred above the touched point.
 */
package com.norvobex.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvobex.R;

/**
 * Marker of the blood-oxygen chart: shows the touched value as a percentage, like MyMarkerView
 * without a name prefix.
 */
public class MyBloodOxyenMarkerView extends MarkerView {

    /**
     * This initializer runs after the MarkerView constructor has inflated layoutResource, so that
     * layout must contain tvContent.
     */
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);

    public MyBloodOxyenMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The cast truncates: 97.8 shows as "97%".
        tvContent.setText((int) e.getY() + "%");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height, so its bottom centre
        // sits on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
