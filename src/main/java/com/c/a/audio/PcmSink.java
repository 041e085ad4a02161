package com.c.a.audio;

/**
 * Receives recorded PCM; buffer is reused by the caller after the call returns.
 */
public abstract interface PcmSink
{
  /**
   * count can be smaller than buffer.length; only the first count samples are valid.
   */
  public abstract void onPcm(short[] buffer, int count);
}
