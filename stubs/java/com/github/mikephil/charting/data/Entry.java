// Stand-in for MPAndroidChart 3.x (com.github.PhilJay:MPAndroidChart, jitpack only, not served):
// one point: x, y, an optional payload and icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * Holds one point's x, y, data object and icon; this stub keeps the icon but, unlike
 * MPAndroidChart's getIcon, gives no way to read it back.
 */
public class Entry {
    private float x;
    private float y;
    private Object data;
    private Drawable icon;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Entry, x: " + x + " y: " + y;
    }
}
