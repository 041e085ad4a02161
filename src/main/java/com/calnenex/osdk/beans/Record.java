package com.calnenex.osdk.beans;

import java.util.ArrayList;

/**
 * 一次测量记录：写入记录 XML 的属性、其数据文件，以及本地数据库中的编号
 */
public class Record {
	/** 本地数据库编号 */
	public long id;
	/** 记录开始时间 yyyyMMddHHmmss，也是记录目录与 zip 的名称 */
	public String createRecordTime;
	/**
	 * Text fields default to empty rather than null.
	 */
	public String uid = "";
	public String averageHeartRate = "";
	/** 心率在正常范围内的百分比 */
	public String normalRange = "";
	/** 节律类型：1 正常，2 疑似心律不齐或早搏，3 疑似心房颤动或早搏 */
	public String suspectedRisk = "";
	/** 记录时长（秒） */
	public String duration = "";
	/** 数据文件总字节数 */
	public String size = "";
	public String deviceId = "";
	public String fileUniqueId = "";
	public ArrayList<RecordItem> recordItems = new ArrayList<RecordItem>();
	/** 打包后 zip 的 MD5 */
	public String md5 = "";

	/** 统计结果，见 EcgOpenApiCallback.RecordCallback.recordStatistics */
	public int heartRate;
	/**
	 * Three slots each, zero until the statistics are filled in.
	 */
	public int[] heartRangePercent = new int[3];
	public int[] rhythmPercent = new int[3];
	public int rhythmType;
}
