/*
 * Immutable line segment from (startX, startY) to (endX, endY); its fields are final and set only
 * by the constructor.
 */
package com.calnenex.osdk.ecgbrowser.grid;

/**
 * 网格中的一条线段
 */
public final class GridLine {
    public final float startX;
    public final float startY;
    public final float endX;
    public final float endY;

    public GridLine(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }
}
