package com.norvobex.app;

import com.norvobex.bean.EcgDataSource;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

/**
 * The app's .ecg file: one recording as the magic "ECGD", a format version (1), the start time
 * (ms, 8 bytes), the sample rate, the sample count and the samples (4 bytes each), all big-endian.
 */
public class EcgFile {
	private static final int MAGIC = 0x45434744; // "ECGD"
	private static final int VERSION = 1;

	/**
	 * The file is closed even when reading throws.
	 */
	public static EcgDataSource read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			return read(in);
		} finally {
			in.close();
		}
	}

	/** Reads one recording; the stream is left open. */
	public static EcgDataSource read(InputStream is) throws IOException {
		// The buffer may read past the recording, so afterwards the caller's stream need not sit
		// just after the last sample.
		DataInputStream in = new DataInputStream(new BufferedInputStream(is));
		if (in.readInt() != MAGIC) {
			throw new StreamCorruptedException("not an ECG file");
		}
		int version = in.readInt();
		if (version != VERSION) {
			throw new StreamCorruptedException("ECG file version " + version);
		}
		long startTime = in.readLong();
		int sample = in.readInt();
		int count = in.readInt();
		// Checked before the chunk array is allocated, since sample sizes it. A count of 0 gives
		// an empty source.
		if (sample <= 0 || count < 0) {
			throw new StreamCorruptedException("bad ECG header");
		}
		EcgDataSource source = new EcgDataSource(startTime, sample);
		// Samples reach the source in packages of sample values, with a shorter last one. For 1250
		// samples at 500 that is 500, 500 and 250.
		int[] chunk = new int[sample];
		int done = 0;
		while (done < count) {
			int n = Math.min(chunk.length, count - done);
			// Full packages all pass the same array, refilled each time. Only the short last one
			// gets its own.
			int[] part = n == chunk.length ? chunk : new int[n];
			for (int i = 0; i < n; i++) {
				// A file with fewer samples than count ends here with an EOFException.
				part[i] = in.readInt();
			}
			source.addPackage(part);
			done += n;
		}
		return source;
	}

	/** Writes the recording to file; true once it is all written. */
	public static boolean write(File file, EcgDataSource source) throws IOException {
		// All samples are taken from the start, and the count written is the length returned.
		int[] data = source.getInterceptEcgData(0, Integer.MAX_VALUE);
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeInt(MAGIC);
			out.writeInt(VERSION);
			out.writeLong(source.getDataStartTime());
			out.writeInt(source.getSample());
			out.writeInt(data.length);
			for (int v : data) {
				out.writeInt(v);
			}
		} finally {
			// close flushes the buffer. A failure there is thrown, not turned into false.
			out.close();
		}
		return true;
	}
}
