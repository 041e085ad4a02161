/*
 * Builds server request URLs with encoded query values, and opens the phone dialer for a number.
 */
package com.norvobex.utile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.norvobex.httpclient.HttpRequestUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 拼接口地址、拨打电话
 */
public class CommonUtil {

	/** 服务器地址 + path + "?k=v&..."（值按 UTF-8 编码） */
	public static String Strtohttp(HashMap<String, String> params, String path) {
		StringBuilder sb = new StringBuilder(HttpRequestUtil.all_url).append(path);
		// After the server address, the query starts with '?' unless the path already has one:
		// path "list" with id=7 gives "list?id=7", and "list?a=1" gives "list?a=1&id=7".
		char sep = path.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(sep).append(e.getKey()).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	/** 打开拨号界面 */
	public static void call(String phone, Activity activity) {
		// ACTION_DIAL only fills in the dialer; the user still places the call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}
}
