/*
 * Contract for a chat category: any implementer exposes a numeric id and a display name.
 */
package com.norvobex.bean.Interface;

/**
 * 主持人回复的聊天室列表里添加聊天分组存储
 */

public interface ICategory {

    long getId();

    String getName();
}
