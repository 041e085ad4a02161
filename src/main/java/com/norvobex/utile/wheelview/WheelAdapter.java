package com.norvobex.utile.wheelview;

/**
 * Wheel adapter interface.
 * <p>Wheel is a text scroller which looks like a mechanical wheel.</p>
 */
public interface WheelAdapter {
    /**
     * Number of items the wheel can show.
     */
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
