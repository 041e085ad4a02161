/*
 * Starts firmware and watch-face updates through the transport's updateApollo, after checking that
 * the image files exist on the phone. progress turns the transport's three progress events into
 * ResultCallBack codes. updateWatchFace instead forwards them to a callback of the OTA library's
 * own interface.
 */
package cn.selnorex.bluetoothsdk.control;

import android.text.TextUtils;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;

import java.io.File;

/**
 * Firmware and watch-face updates over the watch's OTA service: progress 700, packet count 701,
 * result 702 (true / false); 703 when the image file is not on the phone.
 */
public enum FirmwareUpdater {
    INSTANCE;

    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;

    /**
     * All three events arrive through onSuccess. A failed update is reported as 702 with false,
     * not through onFail.
     */
    private IUpdateProgressCallBack progress(final ResultCallBack callBack) {
        return new IUpdateProgressCallBack() {
            @Override
            public void curUpdateProgress(int index) {
                if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_PROGRESS, new Object[]{index});
            }

            @Override
            public void curUpdateMax(int max) {
                if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_MAX, new Object[]{max});
            }

            @Override
            public void updateResult(boolean isSuccess) {
                if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_OTA_UPDATE_RESULT, new Object[]{isSuccess});
            }
        };
    }

    /**
     * An empty or null address means the watch connected at call time.
     */
    private static String target(String mac) {
        return TextUtils.isEmpty(mac) ? AppConfig.connectedDeviceAddress : mac;
    }

    /**
     * True only for an existing regular file; a directory or an empty path gives false.
     */
    private static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /**
     * Single-image update: fileData is the image on the phone, address the watch (empty: the
     * connected one). Images are not downloaded here; a path that is no file answers 703.
     */
    public void updateNordic(String fileName, String fileData, String version, String address, String controlGarden,
                             String deviceType, String projectNode, ResultCallBack callBack) {
        // The check comes first, so nothing is sent for a missing file.
        if (!isFile(fileData)) {
            if (callBack != null) callBack.onFail(ResultCallBack.TYPE_OTA_UPDATE_FILE_NO_EXIST);
            return;
        }
        // The file is sent as the main image, with no touch, heart-rate, library or language
        // parts.
        bluetooth.updateApollo(target(address), null, null, null, null, fileData, progress(callBack));
    }

    /**
     * Apollo update of several chips, in the order of OtaUpdater.startUpgrade: watch, touch chip,
     * heart-rate chip, image library files, language file (sent alone when given), main image.
     */
    public void updateApollo(String mac, String touchChipPath, String heartRatePath, String[] imageLibraryPath,
                             String languagePath, String apolloPath, ResultCallBack callBack) {
        // One existing file among all the paths is enough. The others are passed unchanged even
        // when they name no file.
        boolean any = isFile(touchChipPath) || isFile(heartRatePath) || isFile(languagePath) || isFile(apolloPath);
        if (imageLibraryPath != null) {
            for (String path : imageLibraryPath) any |= isFile(path);
        }
        if (!any) {
            if (callBack != null) callBack.onFail(ResultCallBack.TYPE_OTA_UPDATE_FILE_NO_EXIST);
            return;
        }
        bluetooth.updateApollo(target(mac), touchChipPath, heartRatePath, imageLibraryPath, languagePath, apolloPath,
                progress(callBack));
    }

    /**
     * Sends a watch-face file (filePath) through the OTA service of the connected watch.
     */
    public void updateWatchFace(String filePath, byte[] otaAddress, byte[] data, byte[] updateFlag,
                                final cn.selnorex.ota.interfaces.IUpdateProgressCallBack callBack) {
        // A missing file is reported as updateResult(false), because this callback has no code for
        // it.
        if (!isFile(filePath)) {
            if (callBack != null) callBack.updateResult(false);
            return;
        }
        // Goes to the connected watch only, with the file as the main image. The three events are
        // forwarded to the OTA-library callback unchanged.
        bluetooth.updateApollo(AppConfig.connectedDeviceAddress, null, null, null, null, filePath, new IUpdateProgressCallBack() {
            @Override
            public void curUpdateProgress(int index) {
                if (callBack != null) callBack.curUpdateProgress(index);
            }

            @Override
            public void curUpdateMax(int max) {
                if (callBack != null) callBack.curUpdateMax(max);
            }

            @Override
            public void updateResult(boolean isSuccess) {
                if (callBack != null) callBack.updateResult(isSuccess);
            }
        });
    }
}
