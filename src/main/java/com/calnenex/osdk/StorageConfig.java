/*
 * Holds the process-wide Context that OsdkProvider sets at startup, and derives from it the
 * directory where record files live. Both getters return null until that has happened.
 */
package com.calnenex.osdk;

import android.content.Context;

import java.io.File;

/**
 * SDK 运行环境：应用 Context（由 OsdkProvider 在应用启动时设置）与记录文件根目录
 */
public final class StorageConfig {

	private static volatile Context context;

	static void setContext(Context c) {
		if (c != null) {
			// Prefers the application context, falling back to c itself; a null argument leaves
			// the previous value in place.
			context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
		}
	}

	/**
	 * @return 应用 Context，SDK 未初始化时为 null
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 记录文件根目录：应用外部文件目录（没有时为内部文件目录）下的 osdk；SDK 未初始化时为 null
	 */
	public static String getRootPath() {
		Context c = context;
		if (c == null) {
			return null;
		}
		File base = c.getExternalFilesDir(null);
		if (base == null) {
			base = c.getFilesDir();
		}
		File root = new File(base, "osdk");
		if (!root.exists()) {
			root.mkdirs();
		}
		return root.getAbsolutePath();
	}
}
