package cn.selnorex.bluetoothsdk.interfaces;

/**
 * Old remote control listener, kept for BluetoothSDK.initRemoteControl; the single callbacks
 * (setMusicCallBack, setTakePhotoCallBack, ...) replace it.
 */
@Deprecated
public interface RemoteControlCommand {
}
