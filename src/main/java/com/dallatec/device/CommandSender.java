package com.dallatec.device;

/**
 * Writes one command frame to the device through the controller and remembers it as the pending
 * command, so the replies handled in DeviceController.onFrame can clear it.
 */
public final class CommandSender {

    private final DeviceController controller;
    private final byte command;
    private final byte sub;
    private final byte[] frame;

    public CommandSender(DeviceController controller, byte command, byte sub, byte[] frame) {
        this.controller = controller;
        this.command = command;
        this.sub = sub;
        this.frame = frame;
    }

    public final void send() {
        // The pending ids are set before the frame goes out, so a reply arriving during onPayload
        // finds them already in place.
        controller.lastCommandId = command;
        controller.lastSubCommand = sub;
        controller.onPayload(frame);
    }

    /**
     * A command with a sub-command is answered by its reply frame (which clears lastSubCommand);
     * one without by the acknowledge frame 0x1F (which clears lastCommandId).
     */
    public final boolean isAnswered() {
        // -1 means no sub-command, and a sub byte of 0xFF also reads as -1.
        if (sub != -1) {
            return controller.lastSubCommand == -1;
        }
        return controller.lastCommandId == -1;
    }
}
