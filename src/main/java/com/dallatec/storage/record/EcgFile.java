/*
 * Mutable holder; MedRecorder makes one for each file it opens, using the time passed to openFile.
 */
package com.dallatec.storage.record;

/**
 * 记录中的一个数据文件：所属记录号、文件名（不含目录与 "_main.MED" 后缀）、创建时间（毫秒）
 */
public final class EcgFile {

	public long recordId;
	public String name;
	public long createTime;

	public EcgFile(long recordId, String name, long createTime) {
		this.recordId = recordId;
		this.name = name;
		this.createTime = createTime;
	}
}
