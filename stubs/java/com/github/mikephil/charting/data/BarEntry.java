// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
