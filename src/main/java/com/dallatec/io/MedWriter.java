/*
 * Writes a MED file in two passes. createFile writes the serialized header, a zero seconds short
 * and, for indexed headers, a 3600-int zero index table; frame positions go to a side ".index"
 * file as frames are added. Data is appended with writeData, and each addFrame records the current
 * position as a frame start. finish goes back to fill in the seconds short, copies the side index
 * into the reserved table and deletes the side file. The synchronized methods let several callers
 * share one writer.
 */
package com.dallatec.io;

import java.io.IOException;
import java.util.HashSet;

public final class MedWriter {
	DataWriter dataFile;
	DataWriter indexFile;
	MedHeader header;
	long dataLength;
	String prefix;
	/**
	 * Incremented by each addFrame, so after n frames it holds n − 1 when finish writes it.
	 */
	short frameCount=-1;
	/**
	 * Holds the ids present in the header at construction; later changes to the header do not show
	 * up here.
	 */
	HashSet<Byte> idSet = new HashSet<Byte>();

	public MedWriter(MedHeader header) {
		this.header = header;
		loadIds();
	}
	private void loadIds() {
		// header.ids must be non-null, so types are added before the writer is built.
		byte[] ids = header.ids;
		for(int i = 0; i < ids.length; i++)
			idSet.add(ids[i]);
	}
	public final boolean containsId(byte id) {
		return idSet.contains(id);
	}
	/**
	 * 设置打印日志的前缀
	 * @param prefix 前缀
	 */
	public final void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * 创建文件
	 * @param name 不带扩展名的MED文件名
	 * @throws IOException 发生文件IO错误时抛出
	 */
	public final synchronized void createFile(String name) throws IOException {
		System.out.println("createFile  --name=" + name);
		dataFile = new DataWriter();
		dataFile.label = prefix + " main ";

		boolean createok = dataFile.createFile(name + ".MED");
		System.out.println("createFile  --createok=" + createok);
		// 打开文件，建立写数据流
		dataFile.openStreams();

		// 写头信息
		byte[] bs = header.toBytes();
		dataFile.writeBytes(bs);
		// The header length is the offset of the seconds short that finish later overwrites.
		dataLength = bs.length;
		// 写时长占位符
		dataFile.out.writeShort(0);
		// 写数据索引部分的占位符
		if(header.indexExist == 1) {
			// 3600 × 4 = 14400 zero bytes reserve the index table that finish fills and MedReader
			// reads.
			for(long i = 0; i < 3600L; i++) {
				dataFile.out.writeInt(0);
			}

			indexFile = new DataWriter();
			indexFile.label = prefix + " index ";
			indexFile.createFile(name + ".index");
			indexFile.openStreams();
		}
		dataFile.flush();// 立即写入到文件中
	}
	public final String getPath() {
		return dataFile.target.getAbsolutePath();
	}
	/**
	 * 将要写入的数据组成帧，将该帧的写入文件位置记入索引
	 * @param delta 为true时在索引中标记该帧
	 * @throws IOException
	 */
	public final synchronized void addFrame(boolean delta) throws IOException {
		// 当前写入指向文件的位置一定是新的帧的开始位置
		if(indexFile != null) {
			// The position is taken before the frame's data is written, so the entry points at the
			// frame start; the int cast and the top-bit flag limit positions to 31 bits.
			int framePointer = (int) dataFile.getPosition();
			if(delta) {
				framePointer |= 0x80000000;
			}

			DataWriter writer = indexFile;
			if(writer.isOpen()) {
				// Locks the index writer's buffer around the write.
				synchronized(writer.buffer) {
					writer.out.writeInt(framePointer);
				}
			}
		}
		frameCount++;
	}
	/**
	 * 将数据写到文件
	 * @param data
	 * @throws IOException
	 */
	public final synchronized void writeData(byte[] data) throws IOException {
		dataFile.writeBytes(data);
	}
	/**
	 * 将流中的数据刷到文件里
	 * @throws IOException
	 */
	public final synchronized void flush() throws IOException {
		dataFile.flush();
	}

	/**
	 * 结束写入过程，关闭流和文件。关闭之前需要将数据的长度和帧数写到文件头的相应位置。
	 * @throws IOException 发生文件IO错误时抛出
	 */
	public final synchronized void finish() throws IOException {
		// 修改数据长度占位符
		dataFile.closeStreams();
		// The streams are reopened so the writer can seek back into the part of the file already
		// written.
		dataFile.openStreams();// 重新打开主数据流
		dataFile.seek(dataLength);
		dataFile.writeShort(frameCount);
		// 将帧索引数据从索引文件中读出来，写到主数据文件中。
		if(indexFile != null) {
			indexFile.closeStreams();
			indexFile.openStreams();// 重新打开索引数据流

			// 定位到文件头
			indexFile.seek(0);
			// At most 14400 index bytes are copied, so extra frames never overrun the reserved
			// table.
			long length = Math.min(indexFile.getLength(), 3600L * 4);
			long cursor = 0;
			int maxBuffer = 1024;
			while(cursor < length) {
				byte[] buf = new byte[maxBuffer];
				int readL = indexFile.readBytes(buf);
				if(readL == -1)
					break;
				// Trims the last chunk so the copy stops at the limit; for example, a 15000-byte
				// index file copies 14 full 1024-byte chunks and then 64 bytes of the 15th.
				readL = (int) Math.min(readL, length - cursor);
				cursor += readL;
				// These writes follow directly after the seconds short, so they land in the
				// reserved table.
				dataFile.writeBytesCount(buf, readL);
				dataFile.flush();
			}
			indexFile.closeStreams();
			indexFile.deleteFile();
			indexFile = null;
		}
		dataFile.closeStreams();
	}
	public final long getLength() {
		return dataFile.target.length();
	}
}
