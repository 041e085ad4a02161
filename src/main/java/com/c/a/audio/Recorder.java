/*
 * Owns one AudioRecord: 44100 Hz, mono, 16-bit. start() opens it and starts RecordLoop; stop()
 * only raises the flag, and RecordLoop calls release() once it sees that flag.
 */
package com.c.a.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class Recorder
{
  AudioRecord audioRecord;
  short[] readBuffer;
  PcmSink sink;
  private Thread readThread;
  boolean threadRunning = false;
  boolean stopped = true;

  private long createdMs = 0L;
  private long lastNotifyMs = 0L;
  long readStartMs = 0L;
  long lastReadMs = 0L;
  private Runnable readLoop = new RecordLoop(this);
  private boolean recording = false;

  public final void setSink(PcmSink sink)
  {
    this.sink = sink;
  }

  public final synchronized void start()
  {
    // A call while already running does nothing.
    if (this.stopped) {
      this.stopped = false;
      if (!this.recording) {
        int minSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minSize);

        // The length is minSize shorts, so each read asks for up to twice the minimum buffer size
        // in bytes.
        this.readBuffer = new short[minSize];

        this.audioRecord.startRecording();
        this.recording = true;
      }

      if (!this.threadRunning) {
        this.threadRunning = true;
        this.readThread = new Thread(this.readLoop, "AM-IOinput");
        this.readThread.start();
      }
    }
  }

  public final synchronized void stop() {
    this.stopped = true;
  }

  /**
   * Called only from the read thread, after its last read.
   */
  final synchronized void release() {
    this.audioRecord.release();
    this.audioRecord = null;
    this.readBuffer = null;
    this.recording = false;
    this.threadRunning = false;
  }
}
