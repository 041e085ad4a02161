/*
 * Holds one IM frame as plain fields. The varargs constructor sets only operation and the encoded
 * header, so packetLen, headLen, version and seqid stay 0 and body stays null until their setters
 * run. Nothing here computes the lengths.
 */
package com.norvobex.protocol;

import java.io.Serializable;

/**
 * 一帧 IM 消息：packetLen | headLen | version | operation | seqid | header | body。
 * 长度由 PacketUtils.packages 计算；可序列化，用 Intent 的 "message" 传给界面。
 */
public class Packet implements Serializable {
	/**
	 * A fixed value lets a Packet serialized into an Intent be read back as long as the field
	 * layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int packetLen;
	private int headLen;
	private int version;
	private int operation;
	private int seqid;
	private byte[] header;
	private byte[] body;

	public Packet() {
	}

	/**
	 * @param operation 操作码
	 * @param headers   按顺序编码为 header（PacketUtils.packHeader）
	 */
	public Packet(int operation, Object... headers) {
		this.operation = operation;
		this.header = PacketUtils.packHeader(headers);
	}

	public int getPacketLen() {
		return packetLen;
	}

	public void setPacketLen(int packetLen) {
		this.packetLen = packetLen;
	}

	public int getHeadLen() {
		return headLen;
	}

	public void setHeadLen(int headLen) {
		this.headLen = headLen;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		this.operation = operation;
	}

	public int getSeqid() {
		return seqid;
	}

	public void setSeqid(int seqid) {
		this.seqid = seqid;
	}

	public byte[] getHeader() {
		return header;
	}

	public void setHeader(byte[] header) {
		this.header = header;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
