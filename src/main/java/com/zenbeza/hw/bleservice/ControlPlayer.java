package com.zenbeza.hw.bleservice;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Carries out the bracelet's music keys on the phone: media key events to the active player and
 * music volume steps.
 */
public class ControlPlayer {
	/**
	 * Null when the system has no audio service; both methods then do nothing.
	 */
	private final AudioManager audioManager;
	private final Handler handler;

	public ControlPlayer(Context context, Handler handler) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.handler = handler;
	}

	/** Sends a press and release of the media key (KeyEvent.KEYCODE_MEDIA_*). */
	public void sendKeyCtroPlayAciton(final int keyCode) {
		if (audioManager == null) {
			return;
		}
		// Down and up carry the same timestamp, so the player gets one complete press; a down
		// alone could leave the key held.
		Runnable press = new Runnable() {
			@Override
			public void run() {
				long now = SystemClock.uptimeMillis();
				audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
				audioManager.dispatchMediaKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
			}
		};
		// With a handler the key goes out on that handler's thread, without one at once on the
		// caller's thread.
		if (handler != null) {
			handler.post(press);
		} else {
			press.run();
		}
	}

	/** direction > 0: one step louder, otherwise one step quieter. */
	public void controVolume(int direction) {
		if (audioManager == null) {
			return;
		}
		// FLAG_SHOW_UI shows the system volume panel on each step. A direction of 0 counts as
		// quieter.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
	}
}
