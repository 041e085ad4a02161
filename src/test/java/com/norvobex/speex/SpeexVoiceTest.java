/*
 * Exercises the Speex voice path end to end under Robolectric. A Tone source feeds the AudioRecord
 * shadow, and a SpeexRecorder running on its own thread encodes it into a .spx file. The helpers
 * then decode that file back to WAV, convert it to AMR, or play it through an AudioTrack whose
 * writes a listener captures. The test thread coordinates with the recorder and the player through
 * latches, volatile fields and polling of the main looper, and the audio source is cleared after
 * each test. recordTone is also used by plugin tests that need a real recording.
 */
package com.norvobex.speex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.AudioFormat;
import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A voice message recorded from the microphone into a .spx file, played back, and read as WAV,
 * with JSpeex as the codec under Robolectric's AudioRecord/AudioTrack shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SpeexVoiceTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The source is static shadow state, so leaving it set would feed this test's tone into
        // later recordings.
        ShadowAudioRecord.clearSource();
    }

    /** A 400 Hz tone of total samples (endless when negative); after it, reads return nothing. */
    static final class Tone implements ShadowAudioRecord.AudioRecordSource {
        /**
         * A negative value means endless: every read fills the whole request.
         */
        final int total;
        /**
         * Released once the last sample has been read, telling the test that the recorder has
         * consumed the whole tone.
         */
        final CountDownLatch drained = new CountDownLatch(1);
        /**
         * Samples handed out so far; it keeps the sine phase continuous across reads.
         */
        int pos;

        Tone(int total) {
            this.total = total;
        }

        @Override
        public synchronized int readInShortArray(short[] data, int offset, int size, boolean blocking) {
            // With total 12000 and pos 11920, a 160-sample read gets 80 samples, and every read
            // after that gets 0.
            int n = total < 0 ? size : Math.min(size, total - pos);
            for (int i = 0; i < n; i++) {
                // A 400 Hz sine of amplitude 8000 sampled at 8 kHz, so one period is 20 samples.
                data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 400 * (pos + i) / 8000.0));
            }
            pos += n;
            // Counting down a latch that is already at zero has no effect, so the later empty
            // reads are harmless.
            if (total >= 0 && pos >= total) {
                drained.countDown();
            }
            return n;
        }
    }

    /**
     * Collects the recorder's callbacks; the fields are volatile because the recorder thread
     * writes them and the test thread reads them.
     */
    static final class Recorded implements SpeexRecorder.OnRecordListener {
        /**
         * Released by recordAudioTooLong when the recorder reaches its time limit.
         */
        final CountDownLatch tooLong = new CountDownLatch(1);
        volatile double maxVolume;
        volatile int frames;

        @Override
        public void recordAudioTooLong() {
            tooLong.countDown();
        }

        @Override
        public void setAudioVolume(double value) {
            // record expects one call per 160-sample frame, so frames counts the frames the
            // recorder handled.
            frames++;
            maxVolume = Math.max(maxVolume, value);
        }
    }

    /** Records a second of the tone into spx, as the app records a voice. */
    public static void recordTone(File spx) throws Exception {
        // 8000 samples make one second at the 8 kHz rate the tone is computed for.
        Tone tone = new Tone(8000);
        ShadowAudioRecord.setSource(tone);
        SpeexRecorder recorder = new SpeexRecorder(spx.getPath());
        Thread th = new Thread(recorder);
        th.start();
        // The thread is started first and recording is switched on after it;
        // recordingStopsAtItsTimeLimit shows that the reverse order also works.
        recorder.setRecording(true);
        // Waits until the whole tone has been read before stopping, so the file holds all of it;
        // the 10 s limit bounds a stuck recorder.
        assertTrue(tone.drained.await(10, TimeUnit.SECONDS));
        recorder.setRecording(false);
        // join lets the encoder finish writing the file before callers read it.
        th.join(10000);
    }

    private File record(int samples) throws Exception {
        Tone tone = new Tone(samples);
        ShadowAudioRecord.setSource(tone);
        // Named voice.spx, so the AMR file made from it is expected as voice.amr in the same
        // folder.
        File spx = tmp.newFile("voice.spx");
        Recorded listener = new Recorded();
        SpeexRecorder recorder = new SpeexRecorder(spx.getPath(), listener);
        Thread th = new Thread(recorder);
        th.start();
        recorder.setRecording(true);
        assertTrue(tone.drained.await(10, TimeUnit.SECONDS));
        recorder.setRecording(false);
        th.join(10000);
        // One volume callback per 160-sample frame: 12000 samples give 75 and 8000 give 50.
        assertEquals(samples / 160, listener.frames);
        // A tone must give a positive amplitude, and the reported volume must stay at or below 20.
        assertTrue(recorder.getAmplitude() > 0 && listener.maxVolume <= 20);
        return spx;
    }

    @Test
    public void recordsAVoiceIntoASpeexFileOfItsLength() throws Exception {
        // 1.5 s of speech: 75 frames of 20 ms
        File spx = record(12000);
        // Raw 16-bit PCM for 12000 samples is 24000 bytes, and the file must be under 6000, a
        // quarter of that.
        assertTrue(spx.length() > 0 && spx.length() < 12000 * 2 / 4);

        // as a received voice is read for the H5 pages: WAV, AMR beside it, then the samples
        SpeexFileDecoderHelper helper = new SpeexFileDecoderHelper(spx.getPath());
        // decode returns the path of a WAV file, which wav2amr then converts.
        String wav = helper.decode();
        String amr = helper.wav2amr(wav);
        assertEquals(new File(tmp.getRoot(), "voice.amr").getPath(), amr);
        byte[] amrHead = new byte[6];
        java.io.FileInputStream amrIn = new java.io.FileInputStream(amr);
        assertEquals(6, amrIn.read(amrHead));
        amrIn.close();
        // The six bytes "#!AMR\n" open a single-channel AMR file, showing that a real AMR stream
        // was written.
        assertEquals("#!AMR\n", new String(amrHead, "US-ASCII"));
        int[] samples = new WaveFileReader(wav).getData()[0];
        // Decoding returns exactly as many samples as were recorded.
        assertEquals(12000, samples.length);
        // the tone comes back: compare with the source after the codec's delay has passed
        double energy = 0;
        // The first 4000 samples, half a second, are skipped so that the codec's start-up delay
        // does not lower the energy.
        for (int i = 4000; i < 12000; i++) {
            energy += (double) samples[i] * samples[i];
        }
        double rms = Math.sqrt(energy / 8000);
        // A sine of amplitude 8000 has an RMS of 8000 / sqrt 2, about 5657, and the check accepts
        // anything from about 2828 to 8485.
        assertTrue("rms " + rms, rms > 8000 / Math.sqrt(2) * 0.5 && rms < 8000 / Math.sqrt(2) * 1.5);
    }

    @Test
    public void recordingStopsAtItsTimeLimit() throws Exception {
        Tone endless = new Tone(-1);
        // An endless source means only the time limit can end the recording.
        ShadowAudioRecord.setSource(endless);
        File spx = tmp.newFile("limit.spx");
        Recorded listener = new Recorded();
        SpeexRecorder recorder = new SpeexRecorder(spx.getPath(), listener);
        // A 1000 ms limit; here setRecording(true) comes before the thread starts.
        recorder.setSpeexTime(1000, "plugin");
        recorder.setRecording(true);
        Thread th = new Thread(recorder);
        th.start();
        // The limit is reported through recordAudioTooLong, and the thread then ends without any
        // setRecording(false).
        assertTrue(listener.tooLong.await(10, TimeUnit.SECONDS));
        th.join(10000);
        String wav = new SpeexFileDecoderHelper(spx.getPath()).decode();
        // One second at 8 kHz decodes to exactly 8000 samples, so recording stopped at the limit
        // and not later.
        assertEquals(8000, new WaveFileReader(wav).getData()[0].length);
    }

    @Test
    public void aRecorderStoppedBeforeItStartsWritesNothing() throws Exception {
        File spx = new File(tmp.getRoot(), "never.spx");
        SpeexRecorder recorder = new SpeexRecorder(spx.getPath());
        Thread th = new Thread(recorder);
        th.start();
        // Recording is switched off without ever having been on; the thread must still end, and no
        // file may be created.
        recorder.setRecording(false);
        th.join(10000);
        assertFalse(th.isAlive());
        assertFalse(spx.exists());
    }

    static final class Played implements OnSpeexCompletionListener {
        /**
         * Set by the player's callbacks and read by the test's polling loop, hence volatile.
         */
        volatile SpeexDecoder completed;
        volatile Exception error;

        @Override
        public void onCompletion(SpeexDecoder speexDecoder) {
            completed = speexDecoder;
        }

        @Override
        public void onError(Exception ex) {
            error = ex;
        }
    }

    /** Runs the main looper until the player reports its end or an error. */
    private static void waitFor(Played played) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 s; idling the main looper runs any callbacks the
        // player posts there.
        for (int i = 0; i < 1000 && played.completed == null && played.error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playsAReceivedVoiceToTheEnd() throws Exception {
        File spx = record(8000);
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        // A one-element array, so the anonymous listener can store a value that the test reads
        // afterwards.
        final int[] stream = new int[1];
        ShadowAudioTrack.OnAudioDataWrittenListener sink = new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                // Writes can come from the playback thread, so the buffer and the stream value
                // share one lock.
                synchronized (pcm) {
                    pcm.write(data, 0, data.length);
                    stream[0] = track.getAudioAttributes().getVolumeControlStream();
                }
            }
        };
        ShadowAudioTrack.addAudioDataListener(sink);
        try {
            Played played = new Played();
            SpeexPlayer player = new SpeexPlayer(spx.getPath(), played);
            // isPlay is already true when startPlay returns.
            player.startPlay(true);
            assertTrue(player.isPlay);
            assertEquals(spx.getPath(), player.getSpxFileName());
            waitFor(played);
            assertFalse(player.isPlay);
            assertNull(played.error);
            assertNotNull(played.completed);
            // one second of 8 kHz 16-bit audio, through the earpiece
            assertEquals(16000, pcm.size());
            // After startPlay(true) the track uses the voice-call stream, which plays through the
            // earpiece.
            assertEquals(android.media.AudioManager.STREAM_VOICE_CALL, stream[0]);
        } finally {
            // The listener is static shadow state, so it is removed even when an assertion fails.
            ShadowAudioTrack.removeAudioDataListener(sink);
        }
    }

    @Test
    public void aStoppedVoiceIsNotReportedAsFinished() throws Exception {
        File spx = record(8000);
        final CountDownLatch playing = new CountDownLatch(1);
        final CountDownLatch stopped = new CountDownLatch(1);
        final int[] writes = new int[1];
        // the first write of sound waits until the voice has been stopped
        ShadowAudioTrack.OnAudioDataWrittenListener sink = new ShadowAudioTrack.OnAudioDataWrittenListener() {
            @Override
            public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
                // The first write blocks here until the test has stopped the player, so the stop
                // is known to happen during playback.
                writes[0]++;
                playing.countDown();
                try {
                    stopped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        };
        ShadowAudioTrack.addAudioDataListener(sink);
        try {
            Played played = new Played();
            SpeexPlayer player = new SpeexPlayer(spx.getPath(), played);
            player.startPlay();
            assertTrue(playing.await(10, TimeUnit.SECONDS));
            // stopPlay clears isPlay at once, while playback is still held inside its first write.
            player.stopPlay();
            assertFalse(player.isPlay);
            stopped.countDown();
            // After the write is released, 200 ms and a looper idle give a player that is still
            // running the chance to write more or report completion; neither may happen.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, writes[0]);
            assertNull(played.completed);
            assertNull(played.error);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(sink);
        }
    }

    @Test
    public void aVoiceThatIsNoSpeexFileIsReportedAsAnError() throws Exception {
        File bad = tmp.newFile("half.spx");
        FileOutputStream out = new FileOutputStream(bad);
        // HTML text instead of an Ogg Speex stream, so decoding fails and onError must be called
        // instead of onCompletion.
        out.write("<html>404</html>".getBytes("US-ASCII"));
        out.close();
        Played played = new Played();
        SpeexPlayer player = new SpeexPlayer(bad.getPath(), played);
        player.startPlay(false);
        waitFor(played);
        assertNull(played.completed);
        assertNotNull(played.error);
    }

    @Test
    public void readsAWidebandVoiceFromAnotherSpeexEncoder() throws Exception {
        // 16 kHz, three 20 ms frames in each Ogg packet, variable bit rate
        File wavIn = tmp.newFile("in.wav");
        org.xiph.speex.PcmWaveWriter w = new org.xiph.speex.PcmWaveWriter(16000, 1);
        w.open(wavIn);
        w.writeHeader(null);
        byte[] pcm = new byte[32000];
        for (int i = 0; i < 16000; i++) {
            // A 300 Hz sine of amplitude 6000 at 16 kHz, stored little-endian with the low byte
            // first and then the high byte.
            int v = (int) (6000 * Math.sin(2 * Math.PI * 300 * i / 16000.0));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        // 32000 bytes are 16000 samples, one second of audio.
        w.writePacket(pcm, 0, pcm.length);
        w.close();
        File spx = new File(tmp.getRoot(), "wide.spx");
        // JSpeex's own command-line encoder (in the default package)
        Class<?> jspeexEnc = Class.forName("JSpeexEnc");
        Object enc = jspeexEnc.newInstance();
        // parseArgs returns TRUE when it accepts the options.
        assertEquals(Boolean.TRUE, jspeexEnc.getMethod("parseArgs", String[].class).invoke(enc,
                (Object) new String[]{"--quiet", "-w", "--nframes", "3", "--vbr", wavIn.getPath(), spx.getPath()}));
        jspeexEnc.getMethod("encode").invoke(enc);

        SpeexFileDecoderHelper helper = new SpeexFileDecoderHelper(spx.getPath());
        String wav = helper.decode();
        WaveFileReader reader = new WaveFileReader(wav);
        // The WAV keeps the 16 kHz rate of the source; 16000 samples / 960 per packet = 16.67, so
        // 16 whole packets decode to 15360 samples.
        assertEquals(16000, reader.getSampleRate());
        // 16 whole packets of three 320-sample frames (that encoder drops the unfinished last one)
        assertEquals(16 * 3 * 320, reader.getData()[0].length);
        // AMR-NB is narrowband only
        try {
            // The WAV is 16 kHz, so wav2amr must throw IOException; reaching fail() means it
            // accepted wideband input.
            helper.wav2amr(wav);
            fail();
        } catch (java.io.IOException expected) {
        }
    }
}
