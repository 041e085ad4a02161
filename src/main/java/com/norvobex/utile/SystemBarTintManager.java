package com.norvobex.utile;

/**
 * 状态栏着色管理。代码里只声明了这种类型的字段（从未创建或调用），所以这里没有成员。
 */
public class SystemBarTintManager {
}
