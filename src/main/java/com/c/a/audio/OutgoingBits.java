package com.c.a.audio;

/**
 * Fills the player's bit slots from what was written to the pipe's output stream; slots left
 * over are filled with the idle level.
 */
final class OutgoingBits
  implements SyncDetector
{
  final AudioIo audio;

  OutgoingBits(AudioIo audio)
  {
    this.audio = audio;
  }

  @Override
  public final boolean fillBits(boolean[] slots)
  {
    int n = this.audio.pipe.readBits(slots);
    // With n = 3 and 8 slots, slots 3 to 7 become true, false, true, false, true.
    for (int i = n; i < slots.length; i++) {
      // Idle line: a one bit is a high then a low half.
      slots[i] = ((i - n) % 2 == 0);
    }
    // With nothing written, this returns false even though the slots hold the idle pattern.
    return n > 0;
  }
}
