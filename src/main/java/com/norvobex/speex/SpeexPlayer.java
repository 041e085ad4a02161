package com.norvobex.speex;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Plays one .spx voice file on its own thread. isPlay is true from startPlay until the file ends
 * or stopPlay; the end (not a stop) is reported through onCompletion, a failure through onError,
 * both on the main thread.
 */
public class SpeexPlayer {
	private final String fileName;
	private final OnSpeexCompletionListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private SpeexDecoder speexdec = null;
	public boolean isPlay = false;

	public SpeexPlayer(String fileName, OnSpeexCompletionListener listener) {
		this.fileName = fileName;
		this.listener = listener;
	}

	public void startPlay() {
		startPlay(false);
	}

	/** @param nearPlay true plays through the earpiece, false through the speaker */
	public void startPlay(boolean nearPlay) {
		// Each call builds a new decoder and thread; stopPlay and changePlayModeKeep reach only
		// the latest one.
		final SpeexDecoder decoder = new SpeexDecoder(new File(fileName));
		decoder.setStreamType(streamType(nearPlay));
		speexdec = decoder;
		isPlay = true;
		new Thread(new Runnable() {
			public void run() {
				Exception error = null;
				try {
					decoder.decode();
				} catch (Exception e) {
					e.printStackTrace();
					error = e;
				}
				// A stopped decoder reports neither completion nor error, and leaves isPlay to
				// stopPlay.
				if (decoder.isStopped()) {
					return;
				}
				isPlay = false;
				final Exception ex = error;
				// Listener calls run on the main thread.
				handler.post(new Runnable() {
					public void run() {
						if (listener == null) {
							return;
						}
						if (ex != null) {
							listener.onError(ex);
						} else {
							listener.onCompletion(decoder);
						}
					}
				});
			}
		}, "SpeexPlayer").start();
	}

	/** Moves the playing voice to the earpiece (true) or the speaker (false) where it is. */
	public void changePlayModeKeep(boolean nearPlay) {
		if (speexdec != null) {
			speexdec.setStreamType(streamType(nearPlay));
		}
	}

	public String getSpxFileName() {
		return fileName;
	}

	public void stopPlay() {
		isPlay = false;
		if (speexdec != null) {
			speexdec.stop();
		}
	}

	private static int streamType(boolean nearPlay) {
		return nearPlay ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC;
	}
}
