/*
 * Plays one Speex audio file at a time through a single shared instance and reports the end of
 * playback to an optional listener. startPlay drops any running playback thread, builds a decoder
 * for the path and starts a new thread that takes that decoder and runs decode. When decoding
 * finishes, the thread posts itself to a Handler, and the Handler clears th only if that thread is
 * still the current one. stopPlayer interrupts and clears the thread, then notifies the listener;
 * isPlaying just reports whether th is set.
 */
package com.norvobex.helper;

import android.os.Handler;
import android.os.Message;

import com.norvobex.speex.SpeexDecoder;

import java.io.File;

public class AudioPlayerHandler {
    private static AudioPlayerHandler sInstance = null;

    private SpeexDecoder speexdec = null;

    private String currentPlayPath = null;
    
    private AudioListener audioListener;

    private Thread th = null;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A finish message from a thread that has since been replaced no longer matches th, so
            // it cannot stop or report the newer playback.
            if (msg.obj == th) {
                th = null;
                stopPlay();
            }
        }

    };

    public static AudioPlayerHandler getInstance() {
        if (sInstance == null) {
            synchronized (AudioPlayerHandler.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlayerHandler();
                }
            }
        }
        return sInstance;
    }

    public void startPlay(String filePath) {
        this.currentPlayPath = filePath;
        try {
            if (th != null) {
                // Clearing th first means a late finish message from the old thread is ignored by
                // the handler.
                th.interrupt();
                th = null;
            }
            speexdec = new SpeexDecoder(new File(currentPlayPath));
            th = new RecordPlayThread();
            th.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    class RecordPlayThread extends Thread {
        /**
         * The field initializer copies speexdec when the thread is constructed, so a later
         * startPlay that replaces speexdec cannot change what this thread decodes.
         */
        private final SpeexDecoder dec = speexdec;

        public void run() {
            try {
                if (dec != null) {
                    dec.decode();
                    // The thread passes itself as msg.obj so handleMessage can compare it with th.
                    handler.obtainMessage(0, this).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a decode failure the listener's onStop runs on this worker thread, not
                // through the handler.
                stopPlay();
            }
        }
    };

    private void stopPlay() {
    	if (audioListener != null) {
			audioListener.onStop();
		}
    }
    
    public void stopPlayer() {
        try {
            if (th != null) {
                th.interrupt();
                th = null;
            }
        } finally {
            // Because this is in finally, the listener is notified even if interrupt throws.
            stopPlay();
        }
    }
    
    public boolean isPlaying() {
    	if (th != null) {
    		return true;
    	}
		return false;
	}
    
    public String getCurrentPlayPath() {
		return currentPlayPath;
	}
    
    public void setAudioListener(AudioListener audioListener) {
    	this.audioListener = audioListener;
    }
    
    public interface AudioListener {
    	public void onStop();
    }
}
