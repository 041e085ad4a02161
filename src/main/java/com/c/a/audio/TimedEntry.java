package com.c.a.audio;

/**
 * One RingBuffer slot: the value and the sequence number it was added with.
 */
public final class TimedEntry
{
  /**
   * The fields are final, so an entry never changes after it is added.
   */
  public final long sequence;
  public final Object value;

  public TimedEntry(long sequence, Object value)
  {
    this.sequence = sequence;
    this.value = value;
  }
}
