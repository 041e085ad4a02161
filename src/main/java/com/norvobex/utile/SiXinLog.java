/*
 * Routes log calls to android.util.Log under one fixed tag, whatever tag the caller passes, and
 * most methods print only when the static debug switch is on.
 */
package com.norvobex.utile;

import android.util.Log;

/**
 * 类描述：自定义debug输出信息，添加开关，关闭SiXin输出信息：true==开启，false==关闭
 */
public class SiXinLog {
	
	/**
	 * Copied from ConsUtil.SiXinLogDebug once, when this class loads; it is public and non-final,
	 * so it can be changed at run time.
	 */
	public static boolean debug = ConsUtil.SiXinLogDebug;

	public static void log_e(String tag, String content) {
		if(debug)Log.e("司信", content);
	}
	
	public static void log_e(String tag, String content, Throwable paramThrowable) {
		if(debug)Log.e("司信", content, paramThrowable);
	}
	
	public static void log_i(String tag, String content) {
		if(debug)Log.i("司信", content);
	}

	/**
	 * 调试输出
	 * 
	 * @param tag
	 * @param content
	 */
	public static void log_d(String tag, String content) {
		if(debug)Log.d("司信", content);
	}
	
	/**
	 * v输出
	 * 
	 * @param tag
	 * @param content
	 */
	public static void log_v(String tag, String content) {
		Log.v("司信", content);
	}

	public static void log_w(String tag, String content) {
		if(debug)Log.v("司信", content);
	}
	/**
	 * debug输出
	 */
	public static void SystemOut(String paramString) {
		System.out.println(paramString);
	}

}
