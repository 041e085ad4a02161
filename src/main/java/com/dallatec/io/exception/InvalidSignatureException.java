/*
 * Adds the reader's position to the message when a reader is given; a null reader or a failing
 * position lookup leaves that part empty.
 */
package com.dallatec.io.exception;

import com.dallatec.io.DataReader;

/**
 * 文件签名不是 "MED"
 */
public class InvalidSignatureException extends Exception {

	public InvalidSignatureException(DataReader reader) {
		super("not a MED file" + positionOf(reader));
	}

	private static String positionOf(DataReader reader) {
		try {
			return reader == null ? "" : " (read " + reader.getPosition() + " bytes)";
		} catch (java.io.IOException e) {
			return "";
		}
	}
}
