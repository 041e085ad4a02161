package com.norvobex.view.wheel;

/**
 * 滚轮改变监听器
 *
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值改变时调用
     * @param wheel 滚轮
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
