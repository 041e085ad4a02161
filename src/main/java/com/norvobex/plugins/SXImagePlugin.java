package com.norvobex.plugins;

/**
 * 选图插件：相册界面（AlbumActivity，plugin 为 "1" 时）把选中的图片作为结果交回给它。
 * 页面的选图方法不在支持清单里，这里只有基类的处理。
 */
public class SXImagePlugin extends SXPlugin {
}
