package com.norvobex.speex;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * Turns a received .spx voice into a WAV file (decode) and a WAV file into an AMR-NB file
 * (wav2amr), each written beside the source with the same name and its own suffix.
 */
public class SpeexFileDecoderHelper {
	private static final long TIMEOUT_US = 10000;
	private final String spxPath;

	public SpeexFileDecoderHelper(String spxPath) {
		this.spxPath = spxPath;
	}

	/** @return the path of the WAV file decoded from the .spx file */
	public String decode() throws IOException {
		String wavPath = withSuffix(spxPath, ".wav");
		new SpeexFileDecoder(new File(spxPath), new File(wavPath)).decode();
		return wavPath;
	}

	/**
	 * Encodes an 8 kHz mono WAV file with the platform's AMR-NB encoder into an AMR file
	 * ("#!AMR\n" and the encoder's frames).
	 *
	 * @return the path of the AMR file
	 */
	public String wav2amr(String wavPath) throws IOException {
		WaveFileReader wav = new WaveFileReader(wavPath);
		int[][] data = wav.getData();
		// data holds one array per channel; AMR-NB only accepts 8 kHz mono.
		if (wav.getSampleRate() != 8000 || data.length != 1) {
			throw new IOException("AMR-NB takes 8 kHz mono audio");
		}
		int[] samples = data[0];
		String amrPath = withSuffix(wavPath, ".amr");
		MediaCodec codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AMR_NB);
		OutputStream out = new FileOutputStream(amrPath);
		try {
			MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
			// 12200 bit/s is the highest AMR-NB mode (12.2 kbit/s).
			format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();
			// Storage-format magic for single-channel AMR; the encoder's frames follow directly.
			out.write("#!AMR\n".getBytes("US-ASCII"));
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			int next = 0;
			boolean inputDone = false;
			boolean outputDone = false;
			while (!outputDone) {
				if (!inputDone) {
					int in = codec.dequeueInputBuffer(TIMEOUT_US);
					if (in >= 0) {
						ByteBuffer buffer = codec.getInputBuffer(in);
						buffer.clear();
						// whole 20 ms frames (160 samples) as far as they fit
						int count = Math.min(samples.length - next, buffer.remaining() / 320 * 160);
						for (int i = 0; i < count; i++) {
							int s = samples[next + i];
							// Little-endian 16-bit, low byte first; bits above 16 are dropped.
							buffer.put((byte) s);
							buffer.put((byte) (s >> 8));
						}
						// Presentation time comes from the sample index, e.g. next = 8000 gives
						// 1000000 µs.
						long timeUs = next * 1000000L / 8000;
						next += count;
						// The last input carries END_OF_STREAM. With no samples at all, that is a
						// single empty buffer.
						inputDone = next >= samples.length;
						codec.queueInputBuffer(in, 0, count * 2, timeUs,
								inputDone ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
					}
				}
				int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
				if (outIndex >= 0) {
					// Codec-config buffers are not AMR frames and are not written.
					if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
						ByteBuffer buffer = codec.getOutputBuffer(outIndex);
						byte[] frame = new byte[info.size];
						buffer.position(info.offset);
						buffer.get(frame);
						out.write(frame);
					}
					codec.releaseOutputBuffer(outIndex, false);
					// The loop ends only when END_OF_STREAM comes out of the encoder.
					outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
				}
			}
			codec.stop();
		} catch (IllegalStateException e) {
			throw new IOException("AMR-NB encoder failed", e);
		} finally {
			codec.release();
			out.close();
		}
		return amrPath;
	}

	private static String withSuffix(String path, String suffix) {
		// "/a/b.spx" becomes "/a/b.wav". "/a.d/b" becomes "/a.d/b.wav", since a dot before the
		// last slash belongs to a directory.
		int dot = path.lastIndexOf('.');
		int slash = path.lastIndexOf('/');
		return (dot > slash ? path.substring(0, dot) : path) + suffix;
	}
}
