/*
 * Validates and converts the parameters that H5 pages pass to plugins, and builds the result
 * objects plugins return. Check methods return a CordovaResCode whose isOK is true on success, or
 * false with a code and a message naming the bad parameter. The static defualt and judgeEmpty,
 * with the private toNumber and toBoolean, turn loosely typed JSON values, including numeric or
 * boolean strings, into the type a code asks for.
 */
package com.norvobex.utile;

import com.norvobex.bean.plugin.CordovaResCode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 插件参数校验。页面传来的参数是 JSON 数组，每项是一个字典。
 * 类型码（necessary / defualt / judgeEmpty）：0 字符串，1 数字，2 布尔，3 JSON 数组，
 * 4 可存储的数据（字符串、JSON 对象或数组）。
 * 错误类型码（setResultWithErrResultType）：0 格式不对，1 缺少该参数，2 接口（"类|方法"）不存在。
 */
public class CordovaContest {

	/**
	 * 参数须是非空数组，且每一项都是字典（JSON 对象）。
	 */
	public CordovaResCode initWithDictionaryParameters(JSONArray args) {
		// A null or empty array is reported as a format error named "parameters", the same as a
		// bad item.
		if (args == null || args.length() == 0) {
			return setResultWithErrResultType(0, "parameters");
		}
		for (int i = 0; i < args.length(); i++) {
			// opt returns the raw item, so null and JSONObject.NULL both fail because neither is a
			// JSONObject.
			if (!(args.opt(i) instanceof JSONObject)) {
				return setResultWithErrResultType(0, "parameters");
			}
		}
		return ok();
	}

	/**
	 * 按给定的返回码和提示生成失败结果。
	 */
	public CordovaResCode initWithResCode(String resCode, String resMsg) {
		CordovaResCode code = new CordovaResCode();
		code.isOK = false;
		code.resCode = resCode;
		code.resMsg = resMsg;
		return code;
	}

	/**
	 * 按错误类型生成失败结果，name 是出错的参数名或接口名。
	 */
	public CordovaResCode setResultWithErrResultType(int type, String name) {
		// Any type other than 1 or 2 falls through to the format error.
		switch (type) {
			case 1:
				return initWithResCode(CordovaUtils.RESCODE_MISSING_PARAMETER, CordovaUtils.RESMSG_MISSING_PARAMETER + name);
			case 2:
				return initWithResCode(CordovaUtils.RESCODE_API_NOT_EXIST, CordovaUtils.RESMSG_API_NOT_EXIST + name);
			default:
				return initWithResCode(CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESMSG_INVALID_PARAMETER_FORMAT + name);
		}
	}

	/**
	 * 值不能为 null、"null" 或空白，否则按缺少参数处理。
	 */
	public CordovaResCode judgeNull(String value, String name) {
		// Only the exact lowercase text "null" counts as missing; " null " with spaces, or "NULL",
		// passes.
		if (value == null || value.trim().length() == 0 || "null".equals(value)) {
			return setResultWithErrResultType(1, name);
		}
		return ok();
	}

	/**
	 * 值须是非空的字符串。
	 */
	public CordovaResCode judgeString(String value) {
		if (value == null || value.trim().length() == 0 || "null".equals(value)) {
			return setResultWithErrResultType(0, "string");
		}
		return ok();
	}

	/**
	 * 值是否是 type 要求的类型。
	 */
	public boolean necessary(Object value, int type) {
		// JSONObject.NULL is what a JSON null becomes, so it counts as absent, just like a Java
		// null.
		if (value == null || value == JSONObject.NULL) {
			return false;
		}
		switch (type) {
			case 0:
				return value instanceof String;
			case 1:
				// A numeric string also qualifies: "12" and "1.5" pass, "abc" does not.
				return toNumber(value) != null;
			case 2:
				return toBoolean(value) != null;
			case 3:
				return value instanceof JSONArray;
			case 4:
				return value instanceof String || value instanceof JSONObject || value instanceof JSONArray;
			default:
				return false;
		}
	}

	/**
	 * 把值换成 type 要求的类型；空值或换不了时返回 ""，调用方再用自己的缺省值。
	 */
	public static Object defualt(Object value, int type) {
		// Null, JSON null and the empty string all give "".
		if (value == null || value == JSONObject.NULL || "".equals(value)) {
			return "";
		}
		Object converted;
		switch (type) {
			case 0:
				converted = value.toString();
				break;
			case 1:
				converted = toNumber(value);
				break;
			case 2:
				converted = toBoolean(value);
				break;
			// Types 3 and 4, and any unknown code, return the value unchanged without checking
			// what kind it is.
			default:
				converted = value;
				break;
		}
		return converted == null ? "" : converted;
	}

	/**
	 * 值是否"有内容"：按 type 换得了，且不是空串；布尔型时 false 也算空。
	 */
	public static boolean judgeEmpty(Object value, int type) {
		// Examples: ("0", 1) becomes Long 0 and counts as content; ("0", 2) becomes false and
		// counts as empty; ("", 3) is empty.
		Object converted = defualt(value, type);
		if ("".equals(converted)) {
			return false;
		}
		if (converted instanceof Boolean) {
			return (Boolean) converted;
		}
		return true;
	}

	/**
	 * 值作布尔，换不了时用缺省值。
	 */
	public boolean judgeBoolean(Object value, boolean defaultValue) {
		Boolean b = toBoolean(value);
		return b != null ? b : defaultValue;
	}

	public boolean conversionBoolean(String value, boolean defaultValue) {
		return judgeBoolean(value, defaultValue);
	}

	/**
	 * 值作整数，限制在 [min, max] 之内；不是数字时用缺省值。
	 */
	public int judgeIntMax(Object value, int defaultValue, int min, int max) {
		// For ("15.7", 5, 1, 10) this parses Double 15.7, intValue truncates it to 15, and the
		// clamp gives 10; "abc" returns 5.
		Number n = toNumber(value);
		if (n == null) {
			return defaultValue;
		}
		int i = n.intValue();
		if (i < min) {
			return min;
		}
		if (i > max) {
			return max;
		}
		return i;
	}

	private static CordovaResCode ok() {
		CordovaResCode code = new CordovaResCode();
		code.isOK = true;
		return code;
	}

	/** 整数给 Long（toString 无小数点），其余给 Double；不是数字时为 null */
	private static Number toNumber(Object value) {
		if (value instanceof Integer || value instanceof Long) {
			return ((Number) value).longValue();
		}
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			try {
				// Long is tried first so that "42" stays integral; "4.2" and "1e3" fall through to
				// Double.
				return Long.valueOf(s);
			} catch (NumberFormatException e) {
				try {
					return Double.valueOf(s);
				} catch (NumberFormatException e1) {
					return null;
				}
			}
		}
		return null;
	}

	private static Boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			// Accepts true or false in any letter case, and "1" or "0"; other strings such as
			// "yes" give null.
			if ("true".equalsIgnoreCase(s) || "1".equals(s)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase(s) || "0".equals(s)) {
				return Boolean.FALSE;
			}
		}
		if (value instanceof Number) {
			// Numbers go through intValue, so 0.5 truncates to 0 and reads as false.
			return ((Number) value).intValue() != 0;
		}
		return null;
	}
}
