package com.calnenex.osdk.transport;

/**
 * 从应答文本中取字段值
 */
public interface FieldReader {

	/**
	 * @return 字段值，没有该字段时为 ""
	 */
	String getField(String field, String source);
}
