/*
 * Prepares parameters for H5 plugin requests: signHttpParams returns a new map, and
 * mapToParamsList turns a map into text parameters in a ParamsList.
 */
package com.norvobex.utile;

import com.norvobex.httpclient.ParamsList;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * H5 插件网络请求的参数处理
 */
public class HttpUtils {

	/**
	 * 签名用的密钥和规则不在代码树里：它是一项配置，留空。留空时参数原样发出，不加签名。
	 */
	public static String SIGN_SECRET = "";

	public static Map<String, String> signHttpParams(Map<String, String> params) {
		// A LinkedHashMap copy keeps the caller's insertion order, leaves the caller's map
		// untouched, and turns a null input into an empty map.
		Map<String, String> signed = new LinkedHashMap<String, String>();
		if (params != null) {
			signed.putAll(params);
		}
		return signed;
	}

	/** 把 map 的每一项作为文本参数加进 list */
	public static ParamsList mapToParamsList(Map<String, String> map, ParamsList list) {
		// Entries are appended to the given list, which is also returned; a null list is replaced
		// with a new ParamsList.
		if (list == null) {
			list = new ParamsList();
		}
		if (map != null) {
			for (Map.Entry<String, String> e : map.entrySet()) {
				list.add(new ParamsList.StringParameter(e.getKey(), e.getValue()));
			}
		}
		return list;
	}
}
