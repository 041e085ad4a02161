/*
 * An item for a multi-type list: its type id selects a holder, which buildHolder creates and
 * bindDatatoHolder fills.
 */
package com.quadelia.hfrecyleviewlib;

import android.view.ViewGroup;

public interface HolderTypeData<VH extends BasicRecyViewHolder> {


    /**
     * 获取类型数据 用于在视图中区分具体类型
     */
    int getType();


    /**
     * 创建相应的ViewHolder
     */
    BasicRecyViewHolder buildHolder(ViewGroup parent);

    /**
     * 给ViewHolder绑定数据
     */
    void bindDatatoHolder(VH holder, int position, int type);
}
