/*
 * Keeps the unrecognised byte in a public field as well as in the message.
 */
package com.dallatec.io.exception;

/**
 * MED 文件版本号不可识别
 */
public class UnknownDataTypeException extends Exception {

	public final byte type;

	public UnknownDataTypeException(byte type) {
		super("unknown MED version " + type);
		this.type = type;
	}
}
