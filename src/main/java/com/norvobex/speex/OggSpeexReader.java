package com.norvobex.speex;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

/**
 * Reads the packets of an Ogg Speex (.spx) stream: the Speex header, the comment, then one
 * speech packet at a time, decoded to 16-bit little-endian PCM with the JSpeex decoder.
 */
class OggSpeexReader {
	private final InputStream in;
	/**
	 * The fixed part of an Ogg page header is 27 bytes; byte 26 holds the number of lacing values
	 * (0..255).
	 */
	private final byte[] pageHeader = new byte[27];
	/**
	 * A page has at most 255 lacing values.
	 */
	private final byte[] lacing = new byte[255];
	private byte[] page = new byte[0];
	private int segments = 0;
	private int segment = 0;
	private int pageOffset = 0;

	private final org.xiph.speex.SpeexDecoder decoder = new org.xiph.speex.SpeexDecoder();
	private int sampleRate;
	private int channels;
	private int framesPerPacket;
	private final byte[] pcm;

	OggSpeexReader(InputStream in) throws IOException {
		this.in = in;
		byte[] header = nextPacket();
		// Speex header fields are 32-bit little-endian: rate at 36, mode at 40, channels at 48,
		// frame size at 56, frames per packet at 64, and extra headers at 68 when present.
		if (header == null || header.length < 68 || !"Speex   ".equals(new String(header, 0, 8, "US-ASCII"))) {
			throw new StreamCorruptedException("not an Ogg Speex stream");
		}
		sampleRate = readInt(header, 36);
		int mode = readInt(header, 40);
		channels = readInt(header, 48);
		int frameSize = readInt(header, 56);
		// A header value of 0 counts as one frame per packet.
		framesPerPacket = Math.max(1, readInt(header, 64));
		if (mode < 0 || mode > 2 || channels < 1 || channels > 2 || sampleRate <= 0) {
			throw new StreamCorruptedException("bad Speex header");
		}
		decoder.init(mode, sampleRate, channels, true);
		// Room for every frame in a packet. For example, frame size 160, mono, 1 frame gives
		// max(160, 640) * 1 * 2 * 1 = 1280 bytes.
		pcm = new byte[Math.max(frameSize, 640) * channels * 2 * framesPerPacket];
		// The comment packet is skipped, then extraHeaders more packets; with 2 that makes three
		// packets in all. It stops early if the stream ends.
		int extraHeaders = header.length >= 72 ? readInt(header, 68) : 0;
		// the comment packet and any extra headers
		for (int i = 0; i <= extraHeaders && nextPacket() != null; i++) {
		}
	}

	int getSampleRate() {
		return sampleRate;
	}

	int getChannels() {
		return channels;
	}

	/**
	 * Decodes the next speech packet into getPcm(); returns the number of PCM bytes, or -1 at
	 * the end of the stream.
	 */
	int decodeNext() throws IOException {
		byte[] packet = nextPacket();
		if (packet == null) {
			return -1;
		}
		decoder.processData(packet, 0, packet.length);
		// The remaining frames of a multi-frame packet are decoded from the same bits.
		for (int i = 1; i < framesPerPacket; i++) {
			decoder.processData(false);
		}
		// Bytes of all frames decoded since the last call, as 16-bit little-endian PCM.
		return decoder.getProcessedData(pcm, 0);
	}

	byte[] getPcm() {
		return pcm;
	}

	void close() throws IOException {
		in.close();
	}

	/** The next whole packet, joined across pages, or null at the end of the stream. */
	private byte[] nextPacket() throws IOException {
		byte[] packet = new byte[0];
		while (true) {
			// A packet whose last lacing value is 255 continues on the next page.
			if (segment >= segments) {
				if (!readPage()) {
					// At the end of the stream a partly read packet is returned as it is; null
					// only when nothing was read.
					return packet.length > 0 ? packet : null;
				}
			}
			int len = lacing[segment++] & 0xff;
			byte[] joined = new byte[packet.length + len];
			System.arraycopy(packet, 0, joined, 0, packet.length);
			System.arraycopy(page, pageOffset, joined, packet.length, len);
			pageOffset += len;
			packet = joined;
			// A lacing value below 255 ends the packet, e.g. 255, 255, 10 makes a 520-byte packet.
			if (len < 255) {
				return packet;
			}
		}
	}

	private boolean readPage() throws IOException {
		// End of stream exactly at a page boundary is a clean end; ending inside a page throws
		// EOFException in readFully.
		int first = in.read();
		if (first < 0) {
			return false;
		}
		pageHeader[0] = (byte) first;
		readFully(pageHeader, 1, 26);
		if (pageHeader[0] != 'O' || pageHeader[1] != 'g' || pageHeader[2] != 'g' || pageHeader[3] != 'S') {
			throw new StreamCorruptedException("missing Ogg page");
		}
		segments = pageHeader[26] & 0xff;
		readFully(lacing, 0, segments);
		int size = 0;
		for (int i = 0; i < segments; i++) {
			size += lacing[i] & 0xff;
		}
		// At most 255 * 255 = 65025 bytes.
		page = new byte[size];
		readFully(page, 0, size);
		segment = 0;
		pageOffset = 0;
		return true;
	}

	private void readFully(byte[] b, int off, int len) throws IOException {
		while (len > 0) {
			int n = in.read(b, off, len);
			if (n < 0) {
				throw new EOFException("truncated Ogg page");
			}
			off += n;
			len -= n;
		}
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}
}
