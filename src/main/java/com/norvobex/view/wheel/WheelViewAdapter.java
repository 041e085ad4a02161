package com.norvobex.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 */
public interface WheelViewAdapter {
    
    /**
     * 获取项目视图
     * @param index 项目索引
     * @param convertView 可以是空的，在这种情况下，
     * 适配器应该创建新的项目视图
     * @param parent 父视图
     * @return view
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 获取项目数
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 获取空项目视图
     * @param convertView 可以是空的，在这种情况下，
     * 适配器应该创建新的项目视图
     * @param parent 父视图
     * @return view
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个DataSetObserver
     * 当底层数据改变时，将被调用
     * @param observer DataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册先前注册的DataSetObserver。
     * @param observer DataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
