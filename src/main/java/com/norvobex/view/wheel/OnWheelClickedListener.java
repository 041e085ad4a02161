package com.norvobex.view.wheel;

/**
 * Receives clicks on individual wheel items.
 */
public interface OnWheelClickedListener {
    /**
     * 单击项目时调用
     * @param wheel 滚轮
     * @param itemIndex 项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);

}
