package com.c.a.audio;

/**
 * Copies each recorded buffer into the decoder's run history, where the IO task decodes it.
 */
final class IncomingPcm
  implements PcmSink
{
  final AudioIo audio;

  IncomingPcm(AudioIo audio)
  {
    this.audio = audio;
  }

  @Override
  public final void onPcm(short[] buffer, int count)
  {
    if (!this.audio.running || count <= 0) {
      return;
    }
    // Copied because the caller reuses buffer after onPcm returns; only the first count samples
    // are kept.
    short[] copy = new short[count];
    System.arraycopy(buffer, 0, copy, 0, count);
    this.audio.decoder.runHistory.add(copy);
  }
}
