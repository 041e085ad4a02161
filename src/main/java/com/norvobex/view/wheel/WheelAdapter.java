package com.norvobex.view.wheel;

/**
 * 滚轮适配器接口
 * 
 */
public interface WheelAdapter {
    /**
     * 获取项目数
     * @return 项目数
     */
    public int getItemsCount();
	
    /**
     * 获取项目
     * @param index 项目索引
     * @return 项目或null
     */
    public String getItem(int index);
    
    /**
     * 获取项目的最大长度(字符)
     * @return 最大长度
     */
    public int getMaximumLength();
}
