package com.norvobex.utile;

/**
 * 清除缓存
 */
public class DataClearManager {

	/** 删除目录 path 下的全部文件，目录本身保留 */
	public static void cleanCustomCache(String path) {
		// false keeps the directory itself, but subdirectories are removed whole. A missing path
		// is ignored.
		FileUtils.deleteFolderFile(path, false);
	}
}
