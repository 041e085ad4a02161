package com.norvobex.speex;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Plays an Ogg Speex (.spx) file: decode() decodes it packet by packet and writes the PCM to an
 * AudioTrack until the file ends or stop() is called. The output stream (speaker or earpiece)
 * can be changed while playing; playback goes on where it was.
 */
public class SpeexDecoder {
	private final File srcFile;
	/**
	 * stop and setStreamType are called from other threads while decode runs.
	 */
	private volatile boolean stopped = false;
	private volatile int streamType = AudioManager.STREAM_MUSIC;

	public SpeexDecoder(File srcFile) {
		this.srcFile = srcFile;
	}

	/** Decodes and plays the whole file on the calling thread. */
	public void decode() throws Exception {
		OggSpeexReader reader = new OggSpeexReader(new BufferedInputStream(new FileInputStream(srcFile)));
		AudioTrack track = null;
		try {
			// An AudioTrack's stream type is fixed when it is built, so a change needs a new
			// track. The change is seen at the next packet.
			int trackStream = streamType;
			track = newTrack(reader, trackStream);
			int len;
			// stop is checked between packets, so decode returns after at most one more packet.
			while (!stopped && (len = reader.decodeNext()) >= 0) {
				if (streamType != trackStream) {
					track.stop();
					track.release();
					trackStream = streamType;
					track = newTrack(reader, trackStream);
				}
				if (len > 0) {
					track.write(reader.getPcm(), 0, len);
				}
			}
		} finally {
			if (track != null) {
				// Skips stop on a track that is already stopped.
				if (track.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
					track.stop();
				}
				track.release();
			}
			reader.close();
		}
	}

	/** @param streamType AudioManager.STREAM_MUSIC (speaker) or STREAM_VOICE_CALL (earpiece) */
	void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	void stop() {
		stopped = true;
	}

	boolean isStopped() {
		return stopped;
	}

	private static AudioTrack newTrack(OggSpeexReader reader, int streamType) {
		int channelConfig = reader.getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int minBufferSize = AudioTrack.getMinBufferSize(reader.getSampleRate(), channelConfig,
				AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack track = new AudioTrack(streamType, reader.getSampleRate(), channelConfig,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(minBufferSize, 4096), AudioTrack.MODE_STREAM);
		track.play();
		return track;
	}
}
