package com.c.a.audio;

/**
 * Supplies the bits for one output buffer; returns false when there is nothing to send.
 */
public abstract interface SyncDetector
{
  /**
   * slots is filled in place, and its length sets how many bits one buffer carries.
   */
  public abstract boolean fillBits(boolean[] slots);
}
