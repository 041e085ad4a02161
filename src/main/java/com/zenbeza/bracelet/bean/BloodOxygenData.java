/*
 * Reads one synced blood-oxygen packet at fixed offsets: the value at byte 4, the end flag at byte
 * 5, and a big-endian record index at bytes 6 and 7.
 */
package com.zenbeza.bracelet.bean;

public class BloodOxygenData {
	
	/************************************************
	 * 同步的原始数据
	 ***********************************************/
	public byte[] primaryByteArray;
	
	/************************************************
	 * 时间
	 ***********************************************/
	public long time;
	
	
	
	public int endFlag,bloodOxygenValue;
	
	/**************************************************
	 * 数据编号
	 **************************************************/
	public int dataIndex;
	
	
	public String macAddress;

	/**
	 * The array needs at least 8 bytes, or indexing throws.
	 */
	public BloodOxygenData(byte[]byteArray,int newparse){
		bloodOxygenValue = byteArray[4]&0xff;
		endFlag = byteArray[5];
		// Bytes 0x01,0x02 give 0x0102 = 258; the masks stop the low byte's sign from spreading.
		dataIndex = byteArray[6]<<8&0xff00|byteArray[7]&0x00ff;
	}

}
