package com.norvobex.utile;

public class StringTest {
	/** 
	 * 判断是否为多字节字符（如汉字）
	 * @param c 需要判断的字符 
	 * @return 是返回true,否则返回false 
	 */  
	public static boolean checkChar(char c) {  
		// Encodes with the platform default charset; on Android that is UTF-8, so 'a' gives 1 byte
		// (false) and '中' gives 3 bytes (true).
		String s = c + "";  
		return s.getBytes().length != 1;
	}
	/** 
	 * 判断字符串是否不是单个a-z,A-Z,0-9内的字符
	 * @param string 
	 * @return 不匹配返回true
	 */  
	public static boolean checkEngOrNum(String string) {  
		// matches() must cover the whole string, so "a" gives false, while "ab" and "" give true.
		return !string.matches("[a-z]|[A-Z]|[0-9]");
	}
}
