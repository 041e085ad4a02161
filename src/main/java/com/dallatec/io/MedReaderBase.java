/*
 * Base class for MED file consumers. It opens a file through a MedReader and creates a
 * PacketDispatcher that receives decoded packets from a ChunkDecoder; this object is registered as
 * every listener on the dispatcher. readRange uses the frame index to cut out the bytes for a span
 * of seconds and pushes them through the decoder, so subclasses receive the listener callbacks.
 * open must run before readRange, because open creates sink and decoder.
 */
package com.dallatec.io;

import com.dallatec.io.exception.InvalidSignatureException;
import com.dallatec.io.exception.UnknownDataTypeException;
import com.dallatec.packet.ChannelListener;
import com.dallatec.packet.ChunkDecoder;
import com.dallatec.packet.DataListener;
import com.dallatec.packet.HeaderListener;
import com.dallatec.packet.IndexListener;
import com.dallatec.packet.PacketDispatcher;
import com.dallatec.packet.SampleListener;

import java.io.IOException;

/**
 * MED文件数据读取的抽象基类
 */
public abstract class MedReaderBase
		implements
		ChannelListener,
		HeaderListener,
		IndexListener,
		SampleListener,
		DataListener {

	MedReader reader = new MedReader();

	PacketDispatcher sink;

	ChunkDecoder decoder;

	public final MedReader getReader() {
		return reader;
	}

	/**
	 * 打开指定文件
	 * @param filename 文件名
	 * @throws IOException 发生文件IO错误时抛出
	 * @throws InvalidSignatureException 文件不是有效MED文件时抛出
	 * @throws UnknownDataTypeException 无法识别MED文件的版本时抛出
	 */
	public final void open(String filename) throws IOException,
			InvalidSignatureException, UnknownDataTypeException {
		// The reader is opened first, so header errors are thrown before any dispatcher is
		// created.
		reader.open(filename);
		sink = new PacketDispatcher();
		decoder = new ChunkDecoder(sink);
		sink.setShortListener(this);
		sink.setParamListener(this);
		sink.setSampleListener(this);
		sink.setResetListener(this);
		sink.setChannelListener(this);
	}

	/**
	 * 读取段内数据包
	 * @param startSecond 段起始点，秒数
	 * @param len 段长度，秒数
	 * @return  读取的字节数
	 * @throws IOException 读取数据时发生IO异常时抛出
	 */
	public final int readRange(short startSecond, short len) throws IOException {
		// Example: startSecond 5 and len 2 read from framePositions[5] up to framePositions[7]; if
		// second 7 is not below secondCount, the end falls back to the file length.
		MedReader myReader = reader;
		int start = -1;
		if(myReader.isExistIndexPoint2(startSecond))
			start = myReader.getFramePosition2(startSecond);
		// Also reached when the file has no index, since getFramePosition2 then returns -1.
		if(start == -1)
			throw new IOException("Reader err --- read():startSecond="
					+ startSecond + ",len=" + len + " did not get start");

		int end = -1;
		// The short addition wraps past 32767, giving a negative second that fails the range check
		// and selects the file end.
		short i = (short) (startSecond + len);
		if(myReader.isExistIndexPoint2(i))
			end = myReader.getFramePosition2(i);
		if(end == -1)
			end = (int) myReader.getFileLength();
		if((end - start) <= 0)
			throw new IOException("Reader err --- read():startSecond="
					+ startSecond + ",len=" + len + ",start>=end  (" + start
					+ "," + end + ")");

		byte[] content = new byte[end - start];
		// The returned byte count is not checked, so the decoder always receives the full array
		// length.
		myReader.readAt(start, content);
		decoder.decode(content);

		return content.length;
	}
}
