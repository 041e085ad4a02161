package cn.selnorex.bluetooth.interfaces;

/**
 * Requests the watch starts by itself (music, photo, find phone, call, replies, NFC, SOS, sensor):
 * the command code of the frame and its content.
 */
public interface IRemoteControlCommand {
    /**
     * The address names the watch that sent the request.
     */
    void onRemoteControl(String address, int command, byte[] content);
}
