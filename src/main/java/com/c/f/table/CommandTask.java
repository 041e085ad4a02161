package com.c.f.table;

import com.dallatec.device.CommandSender;

/**
 * Sends a command frame when created and tells the sending loop when the device has answered it:
 * an acknowledge frame (cancel) or, for a command with a sub-command, the matching reply.
 */
public final class CommandTask extends PendingTask {

    private final CommandSender sender;
    private final byte command;
    private final long timeout;
    private final long startMs;

    public CommandTask(CommandSender sender, byte command, long timeout) {
        this.sender = sender;
        this.command = command;
        this.timeout = timeout;
        this.startMs = System.currentTimeMillis();
        sender.send();
    }

    public final boolean isComplete() {
        if (released) {
            return true;
        }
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

    public final byte getCommand() {
        return command;
    }

    @Override
    public final String toString() {
        return "CommandTask[" + command + ", " + (System.currentTimeMillis() - startMs) + "/" + timeout + "ms]";
    }
}
