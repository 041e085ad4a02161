package com.calnenex.osdk.beans;

/**
 * 记录中的一个数据文件
 */
public class RecordItem {
	/**
	 * Only the first item carries fileTime; the rest leave it null.
	 */
	public int fileNum;
	/** 首个文件的创建时间 yyyyMMddHHmmss，其余为 null */
	public String fileTime;
	/** 文件名，记录目录下的数据文件为 fileName + "_main.MED" */
	public String fileName;
	public String recordId;
}
