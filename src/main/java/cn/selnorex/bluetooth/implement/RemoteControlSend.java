package cn.selnorex.bluetooth.implement;

import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;

/**
 * Hands the requests the watch starts by itself (frames with action 0x80) to the registered
 * listener.
 */
public enum RemoteControlSend {
    INSTANCE;

    private IRemoteControlCommand remoteControlCommand;

    /**
     * Only one listener is kept, and a new registration replaces it. Requests arriving while none
     * is registered are dropped.
     */
    public void registerRemoteControl(IRemoteControlCommand iRemoteControlCommand) {
        remoteControlCommand = iRemoteControlCommand;
    }

    public void dispatch(String address, int command, byte[] content) {
        if (remoteControlCommand != null) {
            remoteControlCommand.onRemoteControl(address, command, content);
        }
    }
}
