/*
 * Wraps an input stream so each successful read reports the running byte count and a fixed total
 * to a listener. Once the reading thread is interrupted, further reads fail with
 * InterruptedIOException, which stops any upload reading from it.
 */
package com.norvobex.uploadfile;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * 读的同时报告进度；线程被中断时停止读取（上传随之中止）
 */
class ProgressInputStream extends FilterInputStream {

	interface Listener {
		void onProgress(long pos, long total);
	}

	private final long total;
	private final Listener listener;
	private long pos;

	ProgressInputStream(InputStream in, long total, Listener listener) {
		super(in);
		this.total = total;
		this.listener = listener;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedIOException("upload interrupted");
		}
		int n = super.read(b, off, len);
		if (n > 0) {
			pos += n;
			listener.onProgress(pos, total);
		}
		return n;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		// Goes through the array read, so single-byte reads are also counted and checked for
		// interruption.
		int n = read(one, 0, 1);
		return n == -1 ? -1 : one[0] & 0xff;
	}
}
