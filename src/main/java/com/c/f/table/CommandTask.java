package com.c.f.table;

import com.dallatec.device.CommandSender;

/**
 * Sends a command frame when created and tells the sending loop when the device has answered it:
 * an acknowledge frame (cancel) or, for a command with a sub-command, the matching reply.
 */
public final class CommandTask extends PendingTask {

    private final CommandSender sender;

    /**
     * @param command the command's function code
     * @param timeout how long the sending loop waits (the loop keeps the time itself)
     */
    public CommandTask(CommandSender sender, byte command, long timeout) {
        this.sender = sender;
        // The frame is sent in the constructor, so each new task sends the command once.
        sender.send();
    }

    public final boolean isComplete() {
        // A released task counts as complete so the loop stops waiting, yet getResult stays false
        // unless the device answered.
        if (released) {
            return true;
        }
        // Once answered is set it stays true, and the sender is no longer polled.
        if (!answered && sender.isAnswered()) {
            answered = true;
        }
        return answered;
    }

    public final void release() {
        released = true;
    }

    /** True when the device answered before the task was released. */
    public final boolean getResult() {
        return answered;
    }
}
