// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// the key of the data sets under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE
    }

    private LegendForm mForm = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public LegendForm getForm() {
        return mForm;
    }
}
