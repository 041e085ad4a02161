/*
 * Keeps a fixed number of slots, written in a circle. Each added value gets a sequence number one
 * higher than the last, so readers can tell fresh entries from ones left over from an earlier lap.
 */
package com.c.a.audio;

public final class RingBuffer
{
  private TimedEntry[] entries;
  private int head = 0;

  private int capacity = -1;
  private long sequence = 0L;

  private int lastIndex = 0;

  public RingBuffer(int capacity)
  {
    allocate(capacity);
  }

  private void allocate(int size) {
    this.head = 0;
    this.sequence = 0L;
    this.entries = new TimedEntry[size];
    this.capacity = size;
  }

  public final int getCapacity() {
    return this.capacity;
  }

  public final void addByte(byte value)
  {
    add(Byte.valueOf(value));
  }

  public final void add(Object value)
  {
    this.entries[this.head] = new TimedEntry(this.sequence, value);
    this.lastIndex = this.head;

    this.head += 1;
    if (this.head >= this.capacity) {
      this.head = 0;
    }
    this.sequence += 1L;
  }

  public final TimedEntry get(int index)
  {
    // Returns null for an index out of range or a slot not yet written.
    return ((index < 0) || (index > this.entries.length - 1)) ? null : this.entries[index];
  }

  /**
   * Allocates new slots and sets both head and sequence back to 0.
   */
  public final void clear()
  {
    allocate(this.capacity);
  }
}
