/*
 * Mutable pair of a record id and a directory path, both set by the constructor.
 */
package com.dallatec.io;

/**
 * 一次记录：记录号与记录所在目录
 */
public final class FileRecord {

	public long recordId;
	public String path;

	public FileRecord(long recordId, String path) {
		this.recordId = recordId;
		this.path = path;
	}
}
