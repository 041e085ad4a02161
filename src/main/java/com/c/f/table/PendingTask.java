package com.c.f.table;

/**
 * A command waiting for the device; cancel() ends the wait as answered.
 */
public class PendingTask {

    /**
     * volatile so that a change made on one thread is seen by the thread polling the task.
     */
    volatile boolean answered = false;
    volatile boolean released = false;

    /** Called when the device acknowledges the pending command. */
    public void cancel() {
        answered = true;
    }
}
