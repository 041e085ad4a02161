/*
 * Stores a run as its level and sample count.
 */
package com.c.a.audio;

public final class Segment
{
  boolean flag = true;
  int count = 0;

  Segment()
  {
  }

  /**
   * A null source leaves the level at 1 and the count at 0.
   */
  Segment(Segment copy)
  {
    if (copy == null) {
      reset();
    } else {
      this.flag = copy.flag;
      this.count = copy.count;
    }
  }

  public final void reset() {
    this.flag = true;
    this.count = 0;
  }

  @Override
  public final String toString() {
    return new StringBuilder("(").append(this.flag ? "1" : "0").append(",n=").append(this.count).append(")")
            .toString();
  }
}
