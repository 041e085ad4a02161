package com.norvobex.speex;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.IOException;

/**
 * Records the microphone (8 kHz mono, 16 bit) into an Ogg Speex (.spx) file. Callers run it on
 * its own thread (new Thread(recorder).start()) and start and end it with setRecording; the
 * thread waits until setRecording(true). Speech is encoded narrowband with the pure-Java JSpeex
 * encoder (the native libspeex.so behind Speex is not in the tree).
 */
public class SpeexRecorder implements Runnable {

	/** Told of each frame's level and of the end of a recording that reached its time limit. */
	public interface OnRecordListener {
		void recordAudioTooLong();

		void setAudioVolume(double value);
	}

	private static final int FREQUENCY = 8000;
	/** Narrowband mode; quality 4 is the compression Speex.init() gives the native encoder. */
	private static final int MODE = 0;
	private static final int QUALITY = 4;
	/** Longest recording, in ms, unless setSpeexTime gives another. */
	private static final int DEFAULT_MAX_TIME = 60000;

	private final Object mutex = new Object();
	private volatile boolean isRecording;
	private volatile boolean stopped;
	/** From the start of the recording until its file is closed (guarded by mutex). */
	private boolean running;
	private volatile double amplitude;
	private volatile int maxTime = DEFAULT_MAX_TIME;

	private final String fileName;
	private final OnRecordListener listener;

	public SpeexRecorder(String fileName) {
		this(fileName, null);
	}

	public SpeexRecorder(String fileName, OnRecordListener listener) {
		this.fileName = fileName;
		this.listener = listener;
	}

	/** setRecording(false) returns once the recording thread has closed the file. */
	public void setRecording(boolean isRecording) {
		// stop is also raised, so a thread still waiting in run returns without recording or
		// creating a file.
		synchronized (mutex) {
			this.isRecording = isRecording;
			if (!isRecording) {
				stopped = true;
			}
			mutex.notifyAll();
			// Blocks until run closes the file. This returns at once if the recording never
			// started. An interrupt keeps its flag and returns before the file is closed.
			while (!isRecording && running) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
		}
	}

	/**
	 * @param time longest recording in ms
	 * @param type who asks for it ("plugin")
	 */
	public void setSpeexTime(int time, String type) {
		this.maxTime = time;
	}

	/** Level of the last frame, on RecordView's scale (20 fills it). */
	public double getAmplitude() {
		return amplitude;
	}

	public void run() {
		synchronized (mutex) {
			while (!isRecording && !stopped) {
				try {
					mutex.wait();
				} catch (InterruptedException e) {
					return;
				}
			}
			// Set under the lock, so a setRecording(false) that follows sees it and waits for the
			// file to close.
			running = isRecording;
		}
		if (!isRecording) {
			return;
		}
		boolean tooLong = false;
		AudioRecord recordInstance = null;
		OggSpeexWriter writer = null;
		try {
			SpeexEncoder encoder = new SpeexEncoder();
			encoder.init(MODE, QUALITY, FREQUENCY, 1);
			int frameSize = encoder.getFrameSize();
			writer = new OggSpeexWriter(MODE, FREQUENCY, 1, 1, false);
			writer.open(fileName);
			writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);

			int bufferSize = Math.max(AudioRecord.getMinBufferSize(FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT), frameSize * 2 * 10);
			recordInstance = new AudioRecord(MediaRecorder.AudioSource.MIC, FREQUENCY, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			recordInstance.startRecording();

			short[] frame = new short[frameSize];
			byte[] encoded = new byte[frameSize * 2];
			int filled = 0;
			long samples = 0;
			while (isRecording) {
				// A read can return less than a frame; samples accumulate until the frame is full.
				// A partial frame left when recording ends is dropped.
				int read = recordInstance.read(frame, filled, frameSize - filled);
				if (read < 0) {
					throw new IOException("AudioRecord.read failed: " + read);
				}
				filled += read;
				if (filled < frameSize) {
					continue;
				}
				filled = 0;
				encoder.processData(frame, 0, frameSize);
				int len = encoder.getProcessedData(encoded, 0);
				writer.writePacket(encoded, 0, len);
				samples += frameSize;
				// Read by other threads through getAmplitude.
				amplitude = level(frame);
				if (listener != null) {
					listener.setAudioVolume(amplitude);
				}
				// With 60000 ms at 8000 Hz the limit is 480000 samples, which is 3000 frames of
				// 160.
				if (samples * 1000 / FREQUENCY >= maxTime) {
					// Ends the loop from inside; a later setRecording(false) then returns once
					// running is cleared.
					isRecording = false;
					tooLong = true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (recordInstance != null) {
				if (recordInstance.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
					recordInstance.stop();
				}
				recordInstance.release();
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// In finally, so a waiting setRecording(false) is released even when recording fails.
			synchronized (mutex) {
				running = false;
				mutex.notifyAll();
			}
		}
		// Called on the recording thread, after the file is closed.
		if (tooLong && listener != null) {
			listener.recordAudioTooLong();
		}
	}

	/** The frame's RMS level in dB (0 to about 90 for 16-bit audio), scaled to 0..20. */
	private static double level(short[] frame) {
		double sum = 0;
		for (short s : frame) {
			sum += (double) s * s;
		}
		double rms = Math.sqrt(sum / frame.length);
		// rms below 1 gives 0 and avoids log10(0). rms 1000 is 60 dB, scaled to 13.3; full scale
		// 32767 is about 90.3 dB, about 20.07.
		return rms < 1 ? 0 : 20 * Math.log10(rms) / 4.5;
	}
}
