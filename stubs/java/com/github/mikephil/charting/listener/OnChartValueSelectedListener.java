// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// hears which entry a tap selects.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
