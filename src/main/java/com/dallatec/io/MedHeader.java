/*
 * Holds a MED file header and serializes it to its on-disk layout. The layout is three signature
 * bytes, the version, a 12-byte device id, the record time, the type count and six per-type byte
 * arrays, the user id, an index flag and a reserved block. Version 0 stores the reserved length as
 * one byte followed by zeros; version 1 stores it as a short followed by extension bytes or zeros.
 * MedReader fills instances through the package constructor and assign. Writers use the public
 * constructor, add types through HeaderUtils and pass the result to MedWriter.
 */
package com.dallatec.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class MedHeader {
	/**
	 * Signature length taken from the marker, 3 bytes; toBytes and MedReader both write or read
	 * exactly this many bytes.
	 */
	public static final byte SIGNATURE_LENGTH = (byte) "MED".getBytes().length;

	public byte[] sign = "MED".getBytes();
	public byte version = 0;
	public byte[] deviceId = new byte[12];
	public long recordTime = 0;

	/**
	 * Must equal the length of each of the six per-type arrays, which are indexed in parallel.
	 */
	public byte dataTypeCount = 0;
	public byte[] ids;
	public byte[] compress;
	public byte[] sample;
	public byte[] precision;
	public byte[] voltage;
	public byte[] gain;

	public long userId;
	/**
	 * A value of 1 means a 3600-entry frame index follows the seconds short after the header;
	 * MedWriter and MedReader both test for this exact value.
	 */
	public byte indexExist = 0;
	/**
	 * Length of the reserved or extension block; setExtension keeps it equal to the extension's
	 * length.
	 */
	short reserveByteNum = 10;
	byte[] readExtension = null;// 读取头扩展，即扩展数据
	HashMap<String, String> extras = null;

	/**
	 * Used by MedReader, which then sets every field through assign.
	 */
	MedHeader() {
	}

	/**
	 * 创建版本1、带索引的头信息记录
	 * @param sign 文件签名
	 * @param deviceId 设备ID
	 * @param recordTime 记录时间
	 * @param userId 用户ID
	 */
	public MedHeader(byte[] sign, byte[] deviceId, long recordTime, long userId) {
		// Builds a version 1 indexed header with no types and a 10-byte zero-filled reserved
		// block; the type arrays stay null until HeaderUtils.addTypeInfo fills them.
		assign(sign, (byte) 1, deviceId, recordTime, (byte) 0, null, null,
				null, null, null, null, userId, (byte) 1, (short) 10);
	}

	/**
	 * 查询指定的ID的位置编号
	 * @param id 要查找的ID
	 * @return 如果找到，返回对应的位置的编号，如果没有找到，返回-1
	 */
	public final int indexOfId(int id) {
		// Linear scan that returns -1 when ids is null (no types added); the int id is compared
		// with each sign-extended byte.
		if(ids != null) {
			for(int i = 0; i < ids.length; i++) {
				if(ids[i] == id)
					return i;
			}
		}
		return -1;
	}

	/**
	 * 查询ID为23的类型信息
	 * @return 如果存在该类型，返回类型信息，否则返回空
	 */
	public final TypeInfo getTypeInfo() {
		// The one index found selects the entry in all six parallel arrays.
		int index = indexOfId(23);
		if(index == -1)
			return null;

		TypeInfo result = new TypeInfo();
		result.id = ids[index];
		result.gain = gain[index];
		result.compress = compress[index];
		result.precision = precision[index];
		result.voltage = voltage[index];
		result.sample = sample[index];
		return result;
	}

	/**
	 * Stores the given array references directly, so callers must not reuse those arrays
	 * afterwards.
	 */
	final void assign(byte[] sign, byte version, byte[] deviceId,
					  long recordTime, byte dataTypeNum, byte[] ids, byte[] compress,
					  byte[] sample, byte[] precision, byte[] voltage, byte[] gain,
					  long userId, byte indexExist, short reserveByteNum) {
		this.sign = sign;
		this.version = version;
		this.deviceId = deviceId;
		this.recordTime = recordTime;
		this.dataTypeCount = dataTypeNum;
		this.ids = ids;
		this.compress = compress;
		this.sample = sample;
		this.precision = precision;
		this.voltage = voltage;
		this.gain = gain;
		this.userId = userId;
		this.indexExist = indexExist;
		this.reserveByteNum = reserveByteNum;
	}

	public final void setExtension(byte[] extension) {
		if(extension != null) {
			this.readExtension = extension;
			// Keeping the length in step means toBytes writes a length short that matches the
			// bytes that follow it.
			this.reserveByteNum = (short) readExtension.length;
		}
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("sign:" + new String(sign));
		sb.append("\r\n");
		sb.append("version:" + version);
		sb.append("\r\n");
		sb.append("[deviceId:  " + new String(deviceId) + ":");
		for(int i = 0; i < deviceId.length; i++) {
			sb.append((char) deviceId[i] + ",");
		}
		sb.append("]");
		sb.append("\r\n");

		// recordTime is treated as milliseconds since the epoch.
		Date d = new Date(recordTime);

		SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat
				.getInstance();
		// Produces local time with milliseconds and a zone offset.
		format.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String dateStr = format.format(d);

		sb.append("recordTime:" + Long.toHexString(recordTime) + "," + dateStr);
		sb.append("\r\n");
		sb.append("dataTypeNum:" + dataTypeCount);
		sb.append("\r\n");

		for(int i = 0; i < ids.length; i++) {
			sb.append("[ids:  " + i + ":" + ids[i] + "]");
		}
		sb.append("\r\n");
		for(int i = 0; i < compress.length; i++) {
			sb.append("[commpress:  " + i + ":" + compress[i] + "]");
		}
		sb.append("\r\n");
		for(int i = 0; i < sample.length; i++) {
			sb.append("[sample:  " + i + ":" + sample[i] + "]");
		}
		sb.append("\r\n");
		for(int i = 0; i < precision.length; i++) {
			sb.append("[precision:  " + i + ":" + precision[i] + "]");
		}
		sb.append("\r\n");
		for(int i = 0; i < voltage.length; i++) {
			sb.append("[voltage:  " + i + ":" + voltage[i] + "]");
		}
		sb.append("\r\n");
		for(int i = 0; i < gain.length; i++) {
			sb.append("[gain:  " + i + ":" + gain[i] + "]");
		}
		sb.append("\r\n");
		sb.append("userId:" + userId + ",0x" + Long.toHexString(userId));
		sb.append("\r\n");
		sb.append("indexExist:" + indexExist);
		sb.append("\r\n");
		sb.append("reserveByteNum:" + reserveByteNum);
		sb.append("\r\n");
		sb.append("readExtension:");
		sb.append("\r\n");
		// Extension bytes are decoded as UTF-8 text.
		if(readExtension != null)
			sb.append(new String(readExtension, Charset.forName("utf-8")));
		else
			sb.append("null");

		return sb.toString();
	}

	/**
	 * 将头信息记录转为字节数组
	 * @return 文件头的二进制结构
	 */
	public final byte[] toBytes() {

		ByteArrayOutputStream byOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byOut);
		try {

			// Writes exactly three bytes of sign, whatever the array's actual length.
			for(int i = 0; i < MedHeader.SIGNATURE_LENGTH; i++) {
				out.writeByte(sign[i]);
			}
			out.writeByte(version);

			out.write(deviceId);
			out.writeLong(recordTime);

			out.writeByte(dataTypeCount);
			out.write(ids);
			out.write(compress);
			out.write(sample);
			out.write(precision);
			out.write(voltage);
			out.write(gain);

			out.writeLong(userId);

			out.writeByte(indexExist);

			// A version other than 0 or 1 writes no reserved length or block, so the output ends
			// after indexExist.
			switch(version) {
				case 0:
					// writeByte keeps only the low 8 bits of the short, which matches the one-byte
					// length MedReader reads for version 0.
					out.writeByte(reserveByteNum);
					for(int i = 0; i < reserveByteNum; i++) {
						out.writeByte(0);
					}
					break;
				case 1:
					// The version 1 length is a 16-bit value, which allows up to 65535 extension
					// bytes.
					out.writeShort(reserveByteNum);
					if(readExtension != null)
						out.write(readExtension);
					else {
						for(int i = 0; i < reserveByteNum; i++) {
							out.writeByte(0);
						}
					}
					break;
			}

		}
		catch (IOException e) {
			// Returns null on failure instead of throwing, so callers must handle a null array.
			e.printStackTrace();
			return null;
		}
		finally {
			// Closing a ByteArrayOutputStream has no effect, so its contents can still be read
			// below.
			try {
				byOut.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byOut.toByteArray();
	}
}
