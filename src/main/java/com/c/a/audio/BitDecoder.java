/*
 * Rebuilds bits from sampled levels by run length. decodeBits takes at most one block of samples
 * from runHistory per call. It splits the block into runs of equal sign, then reads three runs at
 * a time: a run of 2–3 samples gives one bit and a run of 4–5 gives two equal bits. Decoded bits
 * wait in bitQueue and are drained on each call. Runs and the current run carry over between
 * calls, so a run may span blocks.
 */
package com.c.a.audio;

import com.acoustic.modem.uart.Tracker;
import java.util.ArrayList;
import java.util.LinkedList;

public final class BitDecoder
{
  static final Boolean[] singleOne = { Boolean.valueOf(true) };

  static final Boolean[] doubleOne = { Boolean.valueOf(true), 
          Boolean.valueOf(true) };

  static final Boolean[] singleZero = { Boolean.valueOf(false) };

  static final Boolean[] doubleZero = { Boolean.valueOf(false), 
          Boolean.valueOf(false) };
  Tracker primaryTracker;
  Tracker secondaryTracker;
  boolean polarity;
  boolean inversePolarity;
  int minBits = 2;
  int singleMaxBits = 3;

  int mediumBits = 4;
  int doubleMaxBits = 5;

  RingBuffer runHistory = new RingBuffer(200);
  int readIndex = 0;
  long lastRunSeq = 0L;
  RingBuffer levelHistory = new RingBuffer(200);
  int levelIndex = 0;
  long lastLevelSeq = 0L;
  LinkedList<Boolean> bitQueue = new LinkedList();
  final short[] samples = new short[1200];
  int pending = 0;
  private Segment currentRun = new Segment();
  boolean started = false;

  private ArrayList<Segment> runs = new ArrayList();
  int pendingZeros = 0;

  BitDecoder(boolean polarity) {
    setPolarity(polarity);
  }

  /**
   * Returns null when no bits are queued.
   */
  public final boolean[] decodeBits() {
    long now = System.currentTimeMillis();

    TimedEntry timedRun = this.runHistory.get(this.readIndex);
    // readIndex only advances onto an entry whose sequence is at least the last one read. With 200
    // slots, a slot not yet rewritten in this lap holds sequence k+1−200 (or null) after entry k,
    // so the reader waits rather than rereading old data.
    if ((timedRun != null) && (timedRun.sequence >= this.lastRunSeq)) {
      this.lastRunSeq = timedRun.sequence;
      this.readIndex += 1;
      if (this.readIndex >= this.runHistory.getCapacity()) {
        this.readIndex = 0;
      }
      // Group samples into runs of equal level; zero samples extend the current run.
      for (short sample : (short[])timedRun.value) {
        // Example with polarity true and samples 5, 7, 0, −3: the run (1,n=2) is saved, −3 starts
        // a 0 run of count 1, and the pending zero bumps it to 2. Any number of consecutive zeros
        // adds just one sample.
        boolean value = true;
        if (sample < 0) value = this.inversePolarity;
        else if (sample > 0) value = this.polarity; else {
          this.pendingZeros += 1;
          continue;
        }

        if (this.currentRun.flag != value) {
          this.runs.add(new Segment(this.currentRun));
          this.currentRun.flag = value;
          this.currentRun.count = 1;
        } else {
          this.currentRun.count += 1;
        }

        if (this.pendingZeros > 0) {
          this.currentRun.count += 1;
          this.pendingZeros = 0;
        }
      }
      int size = this.runs.size();

      // Each window judges only its first run, so the last two runs are judged later, once more
      // runs exist.
      if (size >= 3) {
        for (int i = 0; i < size - 2; i++) {
          Segment first = this.runs.get(i);
          Segment middle = this.runs.get(i + 1);
          Segment last = this.runs.get(i + 2);

          boolean validRun = true;
          if (isOutOfRange(first.count)) {
            validRun = false;
          }

          // A glitch run between two valid runs is repaired or merged into its shorter neighbour.
          if ((validRun) && 
                  (isOutOfRange(middle.count)) && 
                  (!isOutOfRange(last.count))) {
            // Example: (1,n=3),(0,n=1),(1,n=4): the outer runs match and differ from the middle,
            // so the middle becomes 2 and (1,n=3) emits a single 1. If the outer runs did not
            // match, the middle's count would be added to the shorter neighbour.
            if ((first.flag == last.flag) && (first.flag != middle.flag)) {
              middle.count = this.minBits;
            }
            else if (first.count < last.count) {
              first.count += middle.count;
            } else {
              last.count += middle.count;
            }

          }

          if (validRun) {
            Boolean[] symbol = null;
            if (first.count <= this.singleMaxBits) {
              symbol = first.flag ? singleOne : singleZero;
            }
            else if (first.count <= this.doubleMaxBits) {
              symbol = first.flag ? doubleOne : doubleZero;
            }

            if (symbol != null)
              synchronized (this.bitQueue) {
                for (int x = 0; x < symbol.length; x++) {
                  this.bitQueue.add(symbol[x]);
                }
              }
          }
        }

        // The last two runs are kept, along with any repaired counts, to begin the next batch of
        // windows.
        Segment beforeLast = this.runs.get(size - 2);
        Segment lastRun = this.runs.get(size - 1);

        this.runs.clear();

        this.runs.add(beforeLast);
        this.runs.add(lastRun);
      }
    }
    synchronized (this.bitQueue) {
      if (this.bitQueue.isEmpty()) {
        return null;
      }
      int size = this.bitQueue.size();
      boolean[] bits = new boolean[size];
      for (int i = 0; i < size; i++) {
        bits[i] = this.bitQueue.poll().booleanValue();
      }
      return bits;
    }
  }

  /**
   * The runs list and pendingZeros are not cleared here. Clearing both histories starts the
   * sequence count again at 0, which matches lastRunSeq being reset.
   */
  public final void reset() {
    if (this.primaryTracker != null) this.primaryTracker.reset();
    if (this.secondaryTracker != null) this.secondaryTracker.reset();
    this.currentRun.reset();

    synchronized (this.bitQueue) {
      this.bitQueue.clear();
    }
    this.pending = 0;

    this.readIndex = 0;
    this.lastRunSeq = 0L;
    if (this.runHistory != null) {
      this.runHistory.clear();
    }
    this.levelIndex = 0;
    this.lastLevelSeq = 0L;
    if (this.levelHistory != null)
      this.levelHistory.clear();
  }

  public final void setPolarity(boolean polarity)
  {
    this.polarity = polarity;
    this.inversePolarity = (!polarity);
  }

  /**
   * Valid run lengths are 2 through 5 samples, so any valid first run always yields a symbol.
   */
  private boolean isOutOfRange(int count) {
    return (count < this.minBits) || (count > this.doubleMaxBits);
  }
}
