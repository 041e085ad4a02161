package com.norvobex.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays a sound by URI (the chat screens' android.resource:// prompt tone) with MediaPlayer,
 * through the speaker or, while the phone is held to the ear, the earpiece. A .spx voice goes
 * through AudioPlayerHandler's Speex playback.
 */
public class MediaPlayerHandler extends AudioPlayerHandler {
    private static MediaPlayerHandler sInstance = null;

    private final Context context;
    private MediaPlayer mediaPlayer;

    private MediaPlayerHandler(Context context) {
        this.context = context;
    }

    public static synchronized MediaPlayerHandler getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so the singleton does not hold on to an Activity.
            sInstance = new MediaPlayerHandler(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * @param uri      what to play
     * @param nearPlay true plays through the earpiece, false through the speaker
     */
    public void startPlay(String uri, boolean nearPlay) {
        // Speex files go to the inherited playback. Any other URI replaces the current
        // MediaPlayer.
        if (uri != null && uri.endsWith(".spx")) {
            startPlay(uri);
            return;
        }
        releaseMediaPlayer();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioStreamType(nearPlay ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
            player.setDataSource(context, Uri.parse(uri));
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // A late completion from an older player must not release the current one.
                    if (mp == mediaPlayer) {
                        releaseMediaPlayer();
                    }
                }
            });
            player.prepare();
            player.start();
            // This is stored only after start succeeds. On failure the new player is released and
            // mediaPlayer stays null.
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
    }

    /** Stops whatever plays and frees the player; called when the screen goes away. */
    public void release() {
        // This frees both the MediaPlayer and the inherited player through stopPlayer.
        releaseMediaPlayer();
        stopPlayer();
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
