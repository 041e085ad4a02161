package com.norvobex.view.wheel;

/**
 * Receives the start and end of a wheel scroll gesture.
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动完成时调用
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
