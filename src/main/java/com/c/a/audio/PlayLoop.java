/*
 * Builds and plays a stereo PCM buffer on each pass until the player is stopped. The left channel
 * encodes 100 bit slots from the detector as short tone lobes, and the right channel holds the
 * sine carrier at freqHz.
 */
package com.c.a.audio;

final class PlayLoop
  implements Runnable
{
  final Player player;

  PlayLoop(Player player)
  {
    this.player = player;
  }

  @Override
  public final void run() {
    Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
    while (!this.player.stopped) {
      this.player.toneIndex = 0;
      boolean dataOn = this.player.detector.fillBits(this.player.bitSlots);
      int slotIdx = 0;
      // Carrier phase step per sample, 2π·freqHz/44100.
      double freqSlotIncrement = 3.141592653589793D * this.player.freqHz / 44100.0D * 2.0D;
      int shortLen = this.player.toneSingleLo.length;
      // shortLen is 34 samples; a single bit uses 17. 1700 frames give 100 slots at 17 frames
      // each.
      int halfShortLen = shortLen / 2;

      Player.ToneMode currentMode = Player.ToneMode.SINGLE;

      System.currentTimeMillis();

      // Left channel carries the bit tones, right channel the carrier.
      for (int sampleIdx = 0; sampleIdx < this.player.outBuffer.length / 2; sampleIdx++) {
        if (dataOn) {
          Player.ToneMode nextMode;
          // Two equal bits in a row share one full tone period.
          if ((slotIdx == 99) || 
                  (this.player.bitSlots[slotIdx] != this.player.bitSlots[(slotIdx + 1)]))
                  nextMode = Player.ToneMode.SINGLE;
          else {
                  nextMode = Player.ToneMode.DOUBLE;
          }
          if (nextMode != currentMode) currentMode = nextMode;
          if (currentMode == Player.ToneMode.DOUBLE) {
            if (this.player.bitSlots[slotIdx] != false) {
              this.player.outBuffer[(sampleIdx * 2)] = this.player.toneSingleLo[(this.player.toneIndex++)];
            } else {
              this.player.outBuffer[(sampleIdx * 2)] = this.player.toneDoubleHi[(this.player.toneIndex++)];
            }
            if (this.player.toneIndex > shortLen - 1) {
              this.player.toneIndex = 0;
              if (slotIdx < 98) slotIdx += 2;
            }
          }
          else if (currentMode == Player.ToneMode.SINGLE) {
            if (this.player.bitSlots[slotIdx] != false) {
              this.player.outBuffer[(sampleIdx * 2)] = this.player.toneSingleHi[(this.player.toneIndex++)];
            } else {
              this.player.outBuffer[(sampleIdx * 2)] = this.player.toneDoubleLo[(this.player.toneIndex++)];
            }
            if (this.player.toneIndex > halfShortLen - 1) {
              this.player.toneIndex = 0;
              if (slotIdx < 99) slotIdx += 1;
            }
          }

        } else {
          // When there is no data, the left channel stays at −32768.
          this.player.outBuffer[(sampleIdx * 2)] = -32768;
        }
        if (this.player.carrierOn) {
          this.player.outBuffer[(sampleIdx * 2 + 1)] = 
                  ((short)(int)Player.clamp(Math.sin(this.player.sinePhase++ * freqSlotIncrement) * 32760.0D));
        } else {
          this.player.outBuffer[(sampleIdx * 2 + 1)] = -32768;
        }
        // Math.abs(−32768) is 32768, which casts back to −32768, so the idle level keeps its
        // value.
        if (!this.player.invertSign) {
          short current = this.player.outBuffer[(sampleIdx * 2)];
          if (current > 0)
            this.player.outBuffer[(sampleIdx * 2)] = 
                    ((short)-Math.abs(this.player.outBuffer[(sampleIdx * 2)]));
          else if (current < 0) {
            this.player.outBuffer[(sampleIdx * 2)] = 
                    ((short)Math.abs(this.player.outBuffer[(sampleIdx * 2)]));
          }
        }
      }

      System.currentTimeMillis();

      // Cutting the phase by a multiple of 44100·freqHz moves the angle by a whole number of 2π
      // turns because freqHz is an integer. The carrier stays continuous while the int stays
      // bounded.
      this.player.sinePhase %= 44100 * this.player.freqHz;
      // In streaming mode this write blocks until the data is queued, which paces the loop.
      this.player.audioTrack.write(this.player.outBuffer, 0, this.player.outBuffer.length);
    }

    this.player.threadRunning = false;
    this.player.audioTrack.release();
    this.player.audioTrack = null;
    this.player.outBuffer = null;
    this.player.toneIndex = 0;
    this.player.lastStartMs = 0L;
  }
}
