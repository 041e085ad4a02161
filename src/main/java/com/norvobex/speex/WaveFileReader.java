/*
 * Parses a RIFF/WAVE file chunk by chunk in the constructor. After the RIFF and WAVE tags, it
 * reads each chunk's tag and little-endian size, takes the format from "fmt ", skips other chunks,
 * and stops at the first "data" chunk. Samples are stored signed: 8-bit bytes are offset by 128
 * and 16-bit values are sign-extended.
 */
package com.norvobex.speex;

import java.io.DataInputStream;
import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * Reads a PCM WAV file (8 or 16 bit): getData() holds its samples, one row per channel.
 */
public class WaveFileReader {
	private int sampleRate;
	private int channels;
	private int[][] data;

	public WaveFileReader(String filename) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(filename)));
		try {
			if (!"RIFF".equals(readTag(in))) {
				throw new StreamCorruptedException("not a RIFF file");
			}
			// The RIFF size is read and ignored.
			readIntLE(in);
			if (!"WAVE".equals(readTag(in))) {
				throw new StreamCorruptedException("not a WAVE file");
			}
			int bits = 0;
			// A file with no data chunk ends in an EOFException from readTag.
			while (true) {
				String tag = readTag(in);
				int size = readIntLE(in);
				if ("fmt ".equals(tag)) {
					int format = readShortLE(in);
					channels = readShortLE(in);
					sampleRate = readIntLE(in);
					readIntLE(in); // byte rate
					readShortLE(in); // block align
					bits = readShortLE(in);
					// Skips fmt bytes beyond the 16 read and the pad byte of an odd size: a size
					// of 18 skips 2.
					in.skipBytes(size - 16 + (size & 1));
					if (format != 1 || (bits != 8 && bits != 16) || channels < 1) {
						throw new StreamCorruptedException("not 8 or 16 bit PCM");
					}
				} else if ("data".equals(tag)) {
					if (bits == 0) {
						throw new StreamCorruptedException("data before fmt chunk");
					}
					readData(in, size, bits);
					return;
				} else {
					// Chunks are padded to even length: a size of 5 skips 6 bytes.
					in.skipBytes(size + (size & 1));
				}
			}
		} finally {
			in.close();
		}
	}

	/** Samples per channel: getData()[channel][index]. */
	public int[][] getData() {
		return data;
	}

	int getSampleRate() {
		return sampleRate;
	}

	private void readData(DataInputStream in, int size, int bits) throws IOException {
		int frameBytes = bits / 8 * channels;
		// 16-bit stereo gives 4 bytes per frame, so a size of 10 gives 2 frames and the 2 trailing
		// bytes are never read.
		int frames = size / frameBytes;
		data = new int[channels][frames];
		for (int i = 0; i < frames; i++) {
			for (int c = 0; c < channels; c++) {
				try {
					// A 16-bit 0xFFFF becomes -1 through the short cast. An 8-bit 0 becomes -128
					// and 255 becomes 127.
					data[c][i] = bits == 16 ? (short) readShortLE(in) : in.readUnsignedByte() - 128;
				} catch (EOFException e) {
					// A data size written before the file was finished: keep what is there.
					for (int k = 0; k < channels; k++) {
						// Every channel is cut to the i frames read in full, so rows stay equal in
						// length even when only part of frame i was read.
						int[] row = new int[i];
						System.arraycopy(data[k], 0, row, 0, i);
						data[k] = row;
					}
					return;
				}
			}
		}
	}

	private static String readTag(DataInputStream in) throws IOException {
		byte[] b = new byte[4];
		in.readFully(b);
		return new String(b, "US-ASCII");
	}

	private static int readIntLE(DataInputStream in) throws IOException {
		return Integer.reverseBytes(in.readInt());
	}

	private static int readShortLE(DataInputStream in) throws IOException {
		// Returns 0..65535, so callers that need a signed value cast to short.
		return Short.reverseBytes(in.readShort()) & 0xffff;
	}
}
