package com.calnenex.osdk.ecgbrowser.grid;

/**
 * 背景网格的基类
 */
public abstract class GridBase {
}
