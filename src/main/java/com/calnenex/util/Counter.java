package com.calnenex.util;

/**
 * Counts events per second over a sliding window of {@code limit} seconds (e.g. ECG frames in the
 * last minute, bytes in the last second).
 */
public final class Counter {

    /** Shown in logs. */
    final String name;
    private int limit = 1;
    private long[] buckets = new long[1];
    private long currentSecond = -1;

    public Counter(String name) {
        this.name = name;
    }

    /** Window length in seconds; a new length drops what was counted. */
    public final synchronized void setLimit(int seconds) {
        limit = Math.max(1, seconds);
        buckets = new long[limit];
        currentSecond = -1;
    }

    /** Starts a new window from now. */
    public final synchronized void reset() {
        buckets = new long[limit];
        currentSecond = System.currentTimeMillis() / 1000;
    }

    /** Drops all counts and waits for the next add to start the window. */
    public final synchronized void clear() {
        buckets = new long[limit];
        currentSecond = -1;
    }

    public final synchronized void add(int n) {
        long now = System.currentTimeMillis() / 1000;
        if (currentSecond < 0) {
            currentSecond = now;
        }
        // Buckets of seconds that passed without events are emptied as the window moves on.
        for (long s = currentSecond + 1; s <= now && s - currentSecond <= limit; s++) {
            buckets[(int) (s % limit)] = 0;
        }
        currentSecond = Math.max(currentSecond, now);
        buckets[(int) (now % limit)] += n;
    }
}
