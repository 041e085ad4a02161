package com.norvobex.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.norvobex.R;

/**
 * Custom implementation of the MarkerView.
 * 
 */
public class MyMarkerView extends MarkerView 
{

    /**
     * These are looked up during field initialisation, which runs after the MarkerView super
     * constructor has inflated layoutResource; that layout must contain both ids.
     */
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    private TextView tvContent1 = (TextView) findViewById(R.id.tvContent1);


    private  String name;

    public MyMarkerView(Context context, int layoutResource,String name) {
        super(context, layoutResource);
        this.name=name;
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() != null) {
        }
        // Shows the prefix followed by the value truncated to an int, e.g. name "Steps " and y
        // 12.7 gives "Steps 12".
        tvContent.setText(name+(int) e.getY());
        // this will perform necessary layouting
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
    	// Moves the marker so it is centred horizontally and sits just above the touched point.
    	return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
