/*
 * Runs the loop that moves decoded bits from BitDecoder into the StreamPipe about every 5 ms while
 * AudioIo.running holds. It also reports signal quality to the listener in rolling windows.
 */
package com.c.a.audio;

final class Pcm2UartTask
  implements Runnable
{
  final AudioIo audio;

  Pcm2UartTask(AudioIo audio)
  {
    this.audio = audio;
  }

  @Override
  public final void run() {
    while (this.audio.running) {
      long now = System.currentTimeMillis();
      this.audio.pipe.writeBits(this.audio.decoder.decodeBits());

      // Every 3 seconds report whether enough signals were seen in that window.
      if (this.audio.sessionStartMs == 0L) {
        this.audio.signalCount = 0;
        this.audio.sessionStartMs = System.currentTimeMillis();
      } else {
        now = System.currentTimeMillis() - this.audio.sessionStartMs;
        if (now > 3000L) {
          // The lock keeps SignalListener from adding a count between this read and the reset.
          synchronized (this.audio.lock) {
            boolean good = this.audio.signalCount >= 10;

            if ((good) || 
              (System.currentTimeMillis() - this.audio.player.lastStartMs >= 1000L))
            {
              if (good) {
                if (this.audio.listener != null) {
                  this.audio.listener.onSignalGood();
                }
              }
              else if (this.audio.listener != null) {
                this.audio.listener.onSignalWeak();
              }

              this.audio.signalCount = 0;
              this.audio.sessionStartMs = 
                System.currentTimeMillis();
            }
          }
        }
      }
      try
      {
        Thread.sleep(5L);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    // Lets the next AudioIo.start() create a fresh thread.
    this.audio.threadStarted = false;
  }
}
