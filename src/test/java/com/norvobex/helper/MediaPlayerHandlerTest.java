/*
 * Plays the raw prompt tone through MediaPlayerHandler's shared instance with the flag that goes
 * with the voice-call stream, checks the player's state, source and stream, lets the looper run
 * past the tone's length so that completion frees the player, then starts it again and checks that
 * release ends it.
 */
package com.norvobex.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.norvobex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The prompt tone after a voice, played as the chat screens build its URI, on the earpiece when near. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MediaPlayerHandlerTest {

    @Test
    public void playsThePromptToneAndFreesThePlayerAtItsEnd() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        Resources r = chat.getApplicationContext().getResources();
        // An android.resource URI built from the resource's package, type and entry names, the
        // string form the handler is given.
        String tone = ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + r.getResourcePackageName(R.raw.time_limit)
                + '/' + r.getResourceTypeName(R.raw.time_limit)
                + '/' + r.getResourceEntryName(R.raw.time_limit);
        // Registers 400 ms of media with no preparation delay for that URI; the shadow player
        // needs such an entry before it can prepare from a source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat.getApplicationContext(), Uri.parse(tone)),
                new ShadowMediaPlayer.MediaInfo(400, 0));

        MediaPlayerHandler handler = MediaPlayerHandler.getInstance(chat);
        // A second activity gets the same object back, so one handler is shared whatever context
        // is passed.
        assertSame(handler, MediaPlayerHandler.getInstance(Robolectric.buildActivity(Activity.class).setup().get()));
        // The true flag goes with the STREAM_VOICE_CALL expected below.
        handler.startPlay(tone, true);
        // The player field is private, so reflection reads it.
        MediaPlayer player = ReflectionHelpers.getField(handler, "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(Uri.parse(tone), shadowOf(player).getSourceUri());
        assertEquals(AudioManager.STREAM_VOICE_CALL, shadowOf(player).getTheAudioStreamType());

        // 500 ms passes the 400 ms duration, so completion fires and the handler sets its player
        // to null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(ReflectionHelpers.getField(handler, "mediaPlayer"));

        // leaving the screen stops a tone that still plays
        handler.startPlay(tone, false);
        player = ReflectionHelpers.getField(handler, "mediaPlayer");
        // Release while the tone plays must take the player to END, the state after
        // MediaPlayer.release.
        handler.release();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
