/*
 * Adds or replaces per-type sampling settings in a MedHeader, and sets a header's extension bytes.
 * The header keeps these settings as six parallel byte arrays (ids, compress, sample, precision,
 * voltage, gain) that share one index. A new id grows every array by one and is appended at the
 * end; a known id overwrites its slot in place. Callers add types before MedHeader.toBytes
 * serializes the arrays.
 */
package com.dallatec.io;

public final class HeaderUtils {
	/**
	 * 将头的扩展记录写入头对象中
	 * @param form 头对象信息
	 * @param extension 最大长度65535的字节数组
	 */
	public static void setHeaderExtension(MedHeader form, byte[] extension) {
		// A null extension leaves the header's existing extension and reserved length untouched.
		if(extension != null)
			form.setExtension(extension);
	}

	/**
	 * 将采样信息写入头信息记录的相应位置
	 * @param header 要添加的头信息记录。
	 * 该方法会直接扩展header对象中记录的过程变量。用户需要自行判断代码合理性
	 * @param type 采样类型
	 */
	public static void addTypeInfo(MedHeader header, TypeInfo type) {
		if(type != null)
			addTypeInfoToHeader(header, type);
	}

	/**
	 * Example: with ids {23, 5} and dataTypeCount 2, adding id 7 builds six arrays of length 3,
	 * copies slots 0–1 and writes id 7's values into slot 2; adding id 5 instead just overwrites
	 * slot 1.
	 */
	private static void addTypeInfoToHeader(MedHeader header, TypeInfo type) {
		int index = header.indexOfId(type.id);
		System.out.println("addTypeInfoToHeader  index=" + index + ",type.id="
				+ type.id);
		if(index == -1) {
			// The old count is kept because it is both the copy length and the slot index for the
			// new entry.
			byte dataTypeCount = header.dataTypeCount;
			byte dataTypeNum = (byte) (dataTypeCount + 1);
			header.dataTypeCount = dataTypeNum;
			// 头中尚无任何类型信息
			if(dataTypeCount == 0) {

				// With no earlier entries there is nothing to copy, so each array is created
				// holding only the new slot.
				byte[] ids = new byte[dataTypeNum];
				ids[dataTypeCount] = type.id;
				header.ids = ids;

				byte[] compress = new byte[dataTypeNum];
				compress[dataTypeCount] = type.compress;
				header.compress = compress;

				byte[] sample = new byte[dataTypeNum];
				sample[dataTypeCount] = type.sample;
				header.sample = sample;

				byte[] precision = new byte[dataTypeNum];
				precision[dataTypeCount] = type.precision;
				header.precision = precision;

				byte[] voltage = new byte[dataTypeNum];
				voltage[dataTypeCount] = type.voltage;
				header.voltage = voltage;

				byte[] gain = new byte[dataTypeNum];
				gain[dataTypeCount] = type.gain;
				header.gain = gain;

			}
			else {
				byte[] ids = new byte[dataTypeNum];
				ids[dataTypeCount] = type.id;
				// Copying after the new slot is written is fine, because the copy covers only
				// indices below dataTypeCount.
				System.arraycopy(header.ids, 0, ids, 0, dataTypeCount);
				header.ids = ids;

				byte[] compress = new byte[dataTypeNum];
				compress[dataTypeCount] = type.compress;
				System.arraycopy(header.compress, 0, compress, 0, dataTypeCount);
				header.compress = compress;

				byte[] sample = new byte[dataTypeNum];
				sample[dataTypeCount] = type.sample;
				System.arraycopy(header.sample, 0, sample, 0, dataTypeCount);
				header.sample = sample;

				byte[] precision = new byte[dataTypeNum];
				precision[dataTypeCount] = type.precision;
				System.arraycopy(header.precision, 0, precision, 0,
						dataTypeCount);
				header.precision = precision;

				byte[] voltage = new byte[dataTypeNum];
				voltage[dataTypeCount] = type.voltage;
				System.arraycopy(header.voltage, 0, voltage, 0, dataTypeCount);
				header.voltage = voltage;

				byte[] gain = new byte[dataTypeNum];
				gain[dataTypeCount] = type.gain;
				System.arraycopy(header.gain, 0, gain, 0, dataTypeCount);
				header.gain = gain;
			}
		}
		else {
			// Updating in place assumes all six arrays are at least as long as ids; the id slot is
			// rewritten with the same value.
			header.ids[index] = type.id;
			header.compress[index] = type.compress;
			header.sample[index] = type.sample;
			header.precision[index] = type.precision;
			header.voltage[index] = type.voltage;
			header.gain[index] = type.gain;
		}
	}
}
