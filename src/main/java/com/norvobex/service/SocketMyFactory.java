/*
 * Wraps a blocking java.net.Socket for one connection. connect opens it with a timeout and wraps
 * its streams, write sends and flushes raw bytes, and read loops decoding framed packets and
 * handing each to the callback until the stream ends. Each frame starts with five 4-byte fields:
 * packet length, header length, version, operation and sequence id. These are followed by an
 * optional header and a body sized as packet length minus 20 minus header length. disconnect
 * closes everything and clears the fields, so connect must run again before reuse.
 */
package com.norvobex.service;

import com.norvobex.protocol.ByteUtils;
import com.norvobex.protocol.Packet;
import com.norvobex.utile.SiXinLog;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;

public class SocketMyFactory {
	private Socket mSocket;
	private String TAG = "SocketMyFactory";
	private int timeOut = 10000;
	private DataOutputStream out;
	private DataInputStream in;
	private SocketCallback callback;
	
	public SocketMyFactory(SocketCallback callback) {
		this.callback = callback;
	}

	public void connect(String ip, int port) throws Exception {
		mSocket = null;
		mSocket = new Socket();
		mSocket.setTcpNoDelay(true);
		mSocket.setSoLinger(true, 0);
		mSocket.setKeepAlive(true);
		SocketAddress address = new InetSocketAddress(ip, port);
		// Blocks for up to timeOut ms (10000 by default); setTimeOut affects only later calls.
		mSocket.connect(address, timeOut);
		if (isConnected()) {
			out = new DataOutputStream(mSocket.getOutputStream());
			in = new DataInputStream(mSocket.getInputStream());
		}
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public void setSoLinger(boolean on, int timeouts) {
		try {
			mSocket.setSoLinger(on, timeouts);
		} catch (SocketException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		return mSocket != null && !mSocket.isClosed() && !mSocket.isClosed()
				&& mSocket.isConnected();
	}

	public void write(byte[] buffer) throws IOException {
		// Before connect or after disconnect, out is null and the bytes are dropped without error.
		if (out != null) {
			out.write(buffer);
			out.flush();
		}
	}

	public void disconnect() {
		try {
			if (mSocket != null) {
				if (isConnected() && !mSocket.isInputShutdown()) {
					mSocket.shutdownInput();
				}
				if (isConnected() && !mSocket.isOutputShutdown()) {
					mSocket.shutdownOutput();
				}
				if (isConnected()) {
					mSocket.close();
					SiXinLog.log_e("关闭Socket", "判断socket不为空并且是连接状态      ====   关闭socket");
				}

			}
			if(out!=null)
				out.close();
			if(in!=null)
				in.close();
		} catch (Exception e) {
			if (SiXinLog.debug)
				SiXinLog.log_e("关闭Socket报错", "关闭Socket报错" + e.getMessage());
		}finally{
			// Fields are cleared even if closing throws, so isConnected reports false and a
			// running read loop stops at its null check.
			out = null;
			in = null;
			mSocket = null;
		}
	}

	public void read() throws IOException {
		if (in == null)
			return;
		byte[] _packetLen = new byte[4];

		// Stops when no byte of the length prefix could be read, that is, at end of stream.
		while (in != null && read(in, _packetLen) > 0) {

			byte[] _headLen = new byte[4];
			byte[] _version = new byte[4];
			byte[] _operation = new byte[4];
			byte[] _seqid = new byte[4];
			read(in, _headLen);
			read(in, _version);
			read(in, _operation);
			read(in, _seqid);

			int packetLen = ByteUtils.bytes2Int(_packetLen);
			int headLen = ByteUtils.bytes2Int(_headLen);
			int version = ByteUtils.bytes2Int(_version);
			int operation = ByteUtils.bytes2Int(_operation);
			int seqid = ByteUtils.bytes2Int(_seqid);

			Packet packet = new Packet();
			packet.setPacketLen(packetLen);
			packet.setHeadLen(headLen);
			packet.setVersion(version);
			packet.setOperation(operation);
			packet.setSeqid(seqid);

			if (headLen < 0) {
				throw new IOException("Invalid header length: " + headLen);
			}
			if (headLen > 0) {
				byte[] _header = readBytes(in, headLen);
				packet.setHeader(_header);
			}
			// Example: packetLen 30 and headLen 6 give a 4-byte body; a zero or negative result
			// leaves the body unset.
			long bodyLen = (long) packetLen - 20 - headLen;
			if (bodyLen > Integer.MAX_VALUE) {
				throw new IOException("Invalid packet length: " + packetLen);
			}
			if (bodyLen > 0) {
				byte[] _body = readBytes(in, (int) bodyLen);
				packet.setBody(_body);
			}
			callback.onReceiveData(packet);
		}
	}

	/**
	 * Loops until buf is full; the returned count is smaller than buf.length only when the stream
	 * ends first.
	 */
	private int read(InputStream in, byte[] buf) throws IOException {
		int len = 0;
		int cnt;
		while (len < buf.length) {
			cnt = in.read(buf, len, buf.length - len);
			if (cnt == -1) {
				break;
			}
			len += cnt;
		}

		return len;
	}

	private byte[] readBytes(InputStream in, int length) throws IOException {
		// Copies through a chunk of at most 8192 bytes, so the buffer grows only with the data
		// actually received; at end of stream the result can be shorter than length.
		int chunkSize = Math.min(length, 8192);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = length;
		while (remaining > 0) {
			int cnt = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (cnt == -1) {
				break;
			}
			bos.write(chunk, 0, cnt);
			remaining -= cnt;
		}
		return bos.toByteArray();
	}

	/**
	 * 
	 * 四个字节的byte数字，转换成int.
	 */
	public static int getInt(byte[] bb, int index) {
		// Little-endian: bb[index] is the lowest byte, so bytes 01 00 00 00 give 1.
		return (((bb[index + 3] & 0xff) << 24)
				| ((bb[index + 2] & 0xff) << 16)
				| ((bb[index + 1] & 0xff) << 8) | (((bb[index + 0] & 0xff) << 0)));
	}

}
