/*
 * Opens a MED source, parses its header and optional frame index into memory, then serves reads of
 * raw frame bytes by file offset. openSource records the source and a reference count. readHeader
 * parses the source once, guarded by the opened flag. A fresh DataReader is opened and closed for
 * the header and again for every readAt call. After the header comes a short holding the number of
 * seconds, capped at 3600. When indexExist is 1, a fixed table of 3600 ints follows; each int's
 * top bit marks a delta frame and its low 31 bits give the frame's file position.
 */
package com.dallatec.io;

import com.dallatec.io.exception.InvalidSignatureException;
import com.dallatec.io.exception.UnknownDataTypeException;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * MED格式文件的读取器
 */
public final class MedReader {

	/**
	 * Header versions accepted by readHeader; any other version raises UnknownDataTypeException.
	 */
	static final byte[] VALID_TYPES = { 0, 1 };

	private SourceSpec source;
	private MedHeader header;
	/**
	 * Counts open calls minus release calls; reset to zero whenever the source changes.
	 */
	private AtomicInteger refCount = new AtomicInteger(0);
	private long lastOpenTime = 0L;

	private synchronized boolean isOpen() {
		return this.opened;
	}

	/**
	 * Number of seconds (frames) recorded, capped at 3600 while reading.
	 */
	private short secondCount = 0;
	/**
	 * Seconds whose index entry had the top bit set, in ascending order; stays null when there are
	 * none or no index.
	 */
	private short[] sparseSeconds; // 稀疏秒
	/**
	 * File position of the index table, just after the seconds short.
	 */
	private long indexOffset = -1;
	private int[] framePositions;
	private boolean opened = false;
	/**
	 * File position just after the header, where the seconds short begins.
	 */
	private int dataOffset = 0;
	private int reserved = 0;
	private long fileLength = 0;

	public MedReader() {
	}

	public final synchronized MedHeader getHeader() {
		return header;
	}

	/**
	 * 打开源文件，开始流式读取模块。
	 * @param fileName 文件路径名，为null时重新打开当前的源
	 * @throws IOException 发生文件IO错误时抛出
	 * @throws InvalidSignatureException 文件不是有效MED文件时抛出
	 * @throws UnknownDataTypeException 无法识别MED文件的版本时抛出
	 */
	public final void open(String fileName) throws IOException,
			InvalidSignatureException, UnknownDataTypeException {

		if(fileName != null)
			this.openSource(new SourceSpec(fileName));
		else
			this.openSource(this.source);

	}

	private synchronized void openSource(SourceSpec spec)
			throws IOException, InvalidSignatureException,
			UnknownDataTypeException {
		// A null spec, which comes from open(null) before any file was opened, is ignored without
		// error.
		if(spec == null)
			return;
		// Reopening the same source keeps opened true, so readHeader returns without parsing
		// again. A different source clears opened and the count so the new file is parsed.
		if(source != null) {
			if(!source.equals(spec)) {
				opened = false;

				source = spec;
				refCount.set(0);
			}
		}
		else {
			source = spec;

			opened = false;
			refCount.set(0);
		}

		refCount.getAndIncrement();
		lastOpenTime = System.currentTimeMillis();

		readHeader();
	}

	private synchronized void readHeader() throws InvalidSignatureException,
			IOException, UnknownDataTypeException {
		if(this.isOpen())
			return;
		DataReader in = source.openInput();
		fileLength = in.length;

		byte[] signBytes = new byte[MedHeader.SIGNATURE_LENGTH];
		// The first three bytes are compared byte by byte against the marker.
		in.readAvailable(signBytes);
		boolean signatureOK = false;
		{
			byte[] sign = "MED".getBytes();
			if(signBytes.length == sign.length) {
				signatureOK = true;
				for(int i = 0; i < signBytes.length; i++) {
					if(sign[i] != signBytes[i]) {
						signatureOK = false;
						break;
					}
				}
			}
		}

		if(!signatureOK)
			throw new InvalidSignatureException(in);

		/**
		 * 读取数据版本 并识别数据版本是否存在
		 */
		byte dataType = in.readByte();
		boolean validDataType = false;
		for(int i = 0; i < VALID_TYPES.length; i++) {
			if(dataType == VALID_TYPES[i]) {
				validDataType = true;
			}
		}
		if(!validDataType) {
			throw new UnknownDataTypeException(dataType);
		}

		// Both versions share the layout up to indexExist and differ only in the reserved block.
		// Version 0 has a one-byte length followed by skipped bytes; version 1 has a short length
		// followed by extension bytes kept on the header.
		switch(dataType) {
			case 0:
				byte[] deviceId = new byte[12];
				in.readAvailable(deviceId);

				long recordTime = in.readLong();

				byte dataTypeCount = in.readByte();
				byte[] ids = new byte[dataTypeCount];
				in.readAvailable(ids);
				byte[] compress = new byte[dataTypeCount];
				in.readAvailable(compress);
				byte[] sample = new byte[dataTypeCount];
				in.readAvailable(sample);
				byte[] precision = new byte[dataTypeCount];
				in.readAvailable(precision);
				byte[] voltage = new byte[dataTypeCount];
				in.readAvailable(voltage);
				byte[] gain = new byte[dataTypeCount];
				in.readAvailable(gain);

				long userId = in.readLong();
				byte indexExist = in.readByte();

				byte reserveByteNum = in.readByte();
				// Masking reads the length as unsigned; for example, a stored byte of -1 skips 255
				// bytes.
				in.readAvailable(new byte[reserveByteNum & 0xFF]);

				MedHeader header = new MedHeader();
				header.assign("MED".getBytes(), dataType, deviceId, recordTime,
						dataTypeCount, ids, compress, sample, precision,
						voltage, gain, userId, indexExist, reserveByteNum);

				this.header = header;
				break;

			case 1:
				byte[] deviceId2 = new byte[12];
				in.readAvailable(deviceId2);

				long recordTime2 = in.readLong();

				byte dataTypeCount2 = in.readByte();
				byte[] ids2 = new byte[dataTypeCount2];
				in.readAvailable(ids2);
				byte[] compress2 = new byte[dataTypeCount2];
				in.readAvailable(compress2);
				byte[] sample2 = new byte[dataTypeCount2];
				in.readAvailable(sample2);
				byte[] precision2 = new byte[dataTypeCount2];
				in.readAvailable(precision2);
				byte[] voltage2 = new byte[dataTypeCount2];
				in.readAvailable(voltage2);
				byte[] gain2 = new byte[dataTypeCount2];
				in.readAvailable(gain2);

				long userId2 = in.readLong();
				byte indexExist2 = in.readByte();

				short reserveByteNum2 = in.readShort();

				// The same unsigned read for 16 bits: a stored short of -1 gives 65535 extension
				// bytes.
				byte[] readExtension = new byte[reserveByteNum2 & 0XFFFF];
				in.readAvailable(readExtension);

				MedHeader header2 = new MedHeader();
				header2.assign("MED".getBytes(), dataType, deviceId2,
						recordTime2, dataTypeCount2, ids2, compress2, sample2,
						precision2, voltage2, gain2, userId2, indexExist2,
						reserveByteNum2);

				// Stores the extension and resets the reserve length to the extension's array
				// length.
				header2.setExtension(readExtension);
				this.header = header2;
				break;
		}

		// Recorded so callers know where the seconds short and the frame data begin.
		dataOffset = (int) in.getPosition();
		// 读取包总长度
		secondCount = in.readShort();
		// Capped at 3600, the index table's fixed capacity.
		secondCount = (short) Math.min(3600, secondCount);
		// 读取包索引
		indexOffset = in.getPosition();
		if(hasIndex()) {
			short[] tempSparseSeconds = new short[secondCount];
			int sparseCount = 0;
			// 读取数据索引
			framePositions = new int[secondCount];
			int i = 0;
			for(i = 0; i < secondCount; i++) {
				int frameIndex = in.readInt();
				// The top bit flags a delta frame; for example, entry 0x800003E8 marks a delta
				// frame at position 1000.
				boolean hasDelta = (frameIndex & 0x80000000) == Integer.MIN_VALUE;
				if(hasDelta) {
					tempSparseSeconds[sparseCount] = (short) i;
					sparseCount++;
				}

				frameIndex = frameIndex & 0x7FFFFFFF;
				framePositions[i] = frameIndex;
			}
			// Skips the unused tail of the fixed table so all 3600 slots are consumed; for
			// example, 10 seconds read leaves 3590 × 4 = 14360 bytes to skip.
			in.skipBytes((short) (3600 - i) * 4);

			// The scratch array is trimmed to hold exactly the flagged seconds.
			if(sparseCount > 0) {
				sparseSeconds = new short[sparseCount];
				System.arraycopy(tempSparseSeconds, 0, sparseSeconds, 0,
						sparseCount);
			}
		}
		in.close();

		// Set only when parsing succeeds; an exception above leaves opened false, so the next open
		// parses again.
		opened = true;
	}

	/**
	 * Only lowers the count; the cached header and index stay in memory.
	 */
	public final synchronized void release() throws IOException {
		refCount.getAndDecrement();
	}

	public final short getSecondCount() {
		return this.secondCount;
	}

	public final int getDataOffset() {
		return this.dataOffset;
	}

	private boolean hasIndex() {
		return this.header != null && this.header.indexExist == 1;
	}

	/**
	 * Only checks that the reader is open and that the second lies in [0, secondCount); it does
	 * not check whether an index exists.
	 */
	public final synchronized boolean isExistIndexPoint2(short second) {
		if(!isOpen()) {
			System.out
					.println("Reader err --- isExistIndexPoint() --- isOpen=false");
			return false;
		}
		if(second < 0 || second >= secondCount) {
			System.out
					.println("Reader err --- isExistIndexPoint() --- second:"
							+ second + ",size:" + secondCount);
			return false;
		}
		return true;
	}

	/**
	 * Returns the low-31-bit file position stored for the second, or -1 when the reader is closed
	 * or the file has no index. A second out of range throws IllegalArgumentException.
	 */
	public final int getFramePosition2(short second) throws IOException {
		if(!isOpen()) {
			System.out
					.println("Reader err --- getFramePosition() --- isOpen=false");
			return -1;
		}
		if(second < 0 || second >= secondCount)
			throw new IllegalArgumentException("second:" + second
					+ "  not in [0," + secondCount + ")");
		if(hasIndex()) {
			return framePositions[second];
		}
		else {
			System.out
					.println("Reader err --- getFramePosition() --- isIndexExist=false");
			return -1;
		}
	}

	public final long getFileLength() {
		if(!isOpen())
			return -1;
		return this.fileLength;
	}

	/**
	 * Opens a new input on each call, positions it at pos and fills as much of buf as is
	 * available, returning that count. Returns -1 before open and 0 for an empty buffer.
	 */
	public final int readAt(int pos, byte[] buf) throws IOException {
		if(!isOpen()) {
			return -1;
		}
		else if(buf.length == 0) {
			return 0;
		}
		else {
			DataReader in = source.openInput();

			long filePointer = pos;
			if(in.fromFile) {
				if(in.randomAccess != null)
					in.randomAccess.seek(filePointer);
			}
			else {
				if(in.stream != null) {
					// A stream source is rewound with reset and then skipped forward to pos.
					in.stream.reset();
					in.stream.skip(filePointer);
				}
			}

			int len = in.readAvailable(buf);

			in.close();
			return len;
		}
	}
}
