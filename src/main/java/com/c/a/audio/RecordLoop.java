/*
 * Reads microphone PCM in a loop until the recorder is stopped. It hands each non-empty read to
 * the sink, records when reads happen, and releases the AudioRecord on exit.
 */
package com.c.a.audio;

final class RecordLoop
  implements Runnable
{
  final Recorder recorder;

  RecordLoop(Recorder recorder)
  {
    this.recorder = recorder;
  }

  @Override
  public final void run() {
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    this.recorder.readStartMs = System.currentTimeMillis();
    this.recorder.lastReadMs = this.recorder.readStartMs;

    while (!this.recorder.stopped) {
      System.currentTimeMillis();
      int n = this.recorder.audioRecord.read(this.recorder.readBuffer, 0, this.recorder.readBuffer.length);
      if ((n > 0) && 
        (this.recorder.sink != null)) {
        this.recorder.sink.onPcm(this.recorder.readBuffer, n);
      }

      long now = System.currentTimeMillis();
      this.recorder.lastReadMs = now;
    }

    // Release happens on this thread, after the last read has returned.
    this.recorder.release();
    this.recorder.threadRunning = false;
  }
}
