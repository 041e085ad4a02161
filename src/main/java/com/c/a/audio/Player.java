/*
 * Generates the outgoing tones and drives a streaming AudioTrack through PlayLoop. start() builds
 * four 34-sample waveforms once, then opens the track and starts the play thread. stop() only
 * raises a flag, so the loop releases the track itself. The fields are shared directly with
 * PlayLoop.
 */
package com.c.a.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class Player
{
  AudioTrack audioTrack;
  short[] outBuffer;
  int freqHz;
  int toneIndex;
  boolean threadRunning;
  boolean stopped;
  boolean carrierOn;
  boolean invertSign;
  /**
   * Set on every start(); Pcm2UartTask holds off weak reports for 1 s after this.
   */
  long lastStartMs;
  short[] toneSingleLo;
  Thread playThread;
  SyncDetector detector;
  short[] toneSingleHi;
  short[] toneDoubleHi;
  short[] toneDoubleLo;
  Runnable writeLoop;
  int sinePhase;
  boolean zeroBit;
  boolean oneBit;
  boolean[] bitPattern;
  boolean[] bitSlots;
  private final int sampleRate;
  private final int baseHz;
  private final int slotCount;
  private boolean tonesReady;

  public Player()
  {
    this.sampleRate = 44100;
    this.freqHz = 21000;
    this.baseHz = 613;
    this.tonesReady = false;
    this.toneIndex = 0;
    this.sinePhase = 0;
    this.threadRunning = false;
    this.stopped = true;
    this.carrierOn = false;
    this.slotCount = 100;
    this.lastStartMs = 0L;
    this.invertSign = false;
    this.writeLoop = new PlayLoop(this);
    this.zeroBit = false;
    this.oneBit = true;
    this.bitPattern = new boolean[] { this.zeroBit, this.zeroBit, this.oneBit };

    this.bitSlots = new boolean[this.slotCount];
  }

  public final synchronized void start()
  {
    this.lastStartMs = System.currentTimeMillis();

    // Precompute one period of each bit waveform at the base frequency.
    if (!this.tonesReady) {
      // 17 frames per bit; at 613 Hz, 34 samples cover about 0.47 of a cycle.
      int singleTone = Math.round(17.0F);
      int samples = singleTone * 2;

      this.toneSingleLo = new short[samples];
      this.toneSingleHi = new short[samples];
      this.toneDoubleHi = new short[samples];
      this.toneDoubleLo = new short[samples];

      for (int i = 0; i < samples; i++) {
        // Ones are positive lobes and zeros negative ones. For a double bit, the 1 is the first 34
        // samples of 613 Hz and the 0 is the next 34. For a single bit, the 1 is the first 17
        // samples of 1226 Hz and the 0 is samples 17–33.
        this.toneSingleLo[i] = ((short)(int)clamp(Math.sin(i * 2.0D * 3.141592653589793D * 
          this.baseHz / 44100.0D) * 32767.0D));
        this.toneSingleHi[i] = ((short)(int)clamp(Math.sin(i * 4.0D * 3.141592653589793D * 
          this.baseHz / 44100.0D) * 32767.0D));
        this.toneDoubleHi[i] = ((short)(int)clamp(Math.sin((i + samples) * 2.0D * 3.141592653589793D * 
          this.baseHz / 44100.0D) * 32767.0D));
        this.toneDoubleLo[i] = ((short)(int)clamp(Math.sin((samples / 2 + i) * 4.0D * 3.141592653589793D * 
          this.baseHz / 44100.0D) * 32767.0D));
      }

      this.tonesReady = true;
    }

    if (this.stopped) {
      // Let the previous play loop finish and release its AudioTrack first.
      if (this.playThread != null && this.playThread.isAlive()) {
        try {
          // PlayLoop nulls audioTrack and outBuffer when it exits, so they are set up again only
          // after it has finished.
          this.playThread.join();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
      new StringBuilder(  "----------_high=").append(this.invertSign);
      this.stopped = false;

      this.outBuffer = 
        new short[Math.round(17.0F) * 2 * 100];

      // A 44100-byte buffer holds 11025 stereo 16-bit frames, which is 0.25 s.
      this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);

      float maxv = AudioTrack.getMaxVolume();
      float minv = AudioTrack.getMinVolume();
      float ratio = 0.93333334F;
      float vol = maxv * ratio;

      new StringBuilder(
              "attachAudioResources  ---  maxvolume=")
              .append(maxv).append(",minvolume=").append(minv).append(",volume=").append(vol).append(",aa=")
              .append(0.93333334F);

      this.audioTrack.setStereoVolume(vol, vol);
      this.audioTrack.play();

      // threadRunning is only ever set to false here, so this branch always starts a new thread.
      if (!this.threadRunning) {
        this.playThread = new Thread(this.writeLoop, "AM-IOoutput");
        this.playThread.start();
      }
    }
  }

  public final void enableCarrier() {
    this.carrierOn = true;
  }

  public final void setInvertSign(boolean value) {
    this.invertSign = value;
  }

  static double clamp(double v) {
    if (v >= 32786.0D) v = 32786.0D;
    else if (v <= -32786.0D) v = -32786.0D;

    return v;
  }

  public final synchronized void stop() {
    this.stopped = true;
  }

  /**
   * SINGLE spends 17 samples on one bit; DOUBLE spends 34 on two equal bits.
   */
  static enum ToneMode
  {
    SINGLE, 
    DOUBLE;
  }
}
