/*
 * Runs a multi-file firmware upgrade through the single INSTANCE. startUpgrade builds an ordered
 * list of file paths and hands it to OtaFileChecker, which prepares the commands and starts
 * sending to the BleDevice found in BluetoothLeService.deviceMap. While an upgrade runs, the
 * object is registered on EventBus. Received-data and write-callback events are passed to
 * OtaFileChecker.parseResponse. A success or failure code, a disconnect or a timeout calls
 * finishUpgrade, which reports to the stored callback and unregisters. The callback and the
 * registration are single shared state, so only one upgrade can be tracked at a time.
 */
package cn.selnorex.bluetooth.ota;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BleDevice;
import cn.selnorex.bluetooth.BluetoothEvent;
import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.util.BleLog;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Apollo系列的OTA升级
 */

public enum OtaUpdater {
    INSTANCE;


    private String tag;
    /**
     * This is kept so that events arriving later can report the result. A new startUpgrade
     * replaces it, and only the latest caller is notified.
     */
    private IUpdateProgressCallBack callback;

    OtaUpdater() {
        tag = OtaUpdater.class.getSimpleName();
    }

    /**
     * 开始升级
     *
     * @param mac              设备的mac地址
     * @param touchChipPath    触摸芯片文件的路径
     * @param heartRatePath    心率文件的路径
     * @param imageLibraryPath 图库文件的路径
     * @param languagePath     语言文件的路径
     * @param apolloPath       Apollo文件的路径
     * @param callBack         进度回调
     */
    public void startUpgrade(String mac, String touchChipPath, String heartRatePath, String[] imageLibraryPath,
                             String languagePath,
                             String apolloPath, IUpdateProgressCallBack callBack) {
        // Paths are queued in this order: touch chip, heart rate, each image in array order, then
        // Apollo. prepareCommands receives them in that order.
        List<String> upgradeList = new LinkedList<>();

        String result = "Apollo系列升级，要升级的芯片有 :";
        // A non-empty languagePath upgrades the language file alone, and every other path is
        // ignored.
        if (TextUtils.isEmpty(languagePath)) {
            if (!TextUtils.isEmpty(touchChipPath)) {
                result += " 触摸芯片";
                upgradeList.add(touchChipPath);
            }
            if (!TextUtils.isEmpty(heartRatePath)) {
                result += " 心率";
                upgradeList.add(heartRatePath);
            }
            if (imageLibraryPath != null && imageLibraryPath.length > 0) {
                result += " 图库(" + imageLibraryPath.length + "张)";
                for (String imgPath : imageLibraryPath) {
                    upgradeList.add(imgPath);
                }
            }
            if (!TextUtils.isEmpty(apolloPath)) {
                result += " Apollo";
                upgradeList.add(apolloPath);
            }
        } else {
            result = "Apollo系列升级，要升级的芯片有 :";
            result += " 语言";
            upgradeList.add(languagePath);
        }

        // When no path is given, nothing is sent and the callback is never called.
        if (upgradeList.size() != 0) {
            BleLog.i(tag, result);
            sendUpgradeCommand(mac, upgradeList, callBack);
        }
    }

    /**
     * 数据发送出去，等待结果返回
     *
     * @param pathList 文件列表
     */
    private void sendUpgradeCommand(String mac, List<String> pathList, IUpdateProgressCallBack callBack) {
        this.callback = callBack;
        // A failure here reports false before registration, so the unregister inside finishUpgrade
        // has nothing to remove.
        if (!OtaFileChecker.INSTANCE.prepareCommands(pathList)) {
            BleLog.i(tag, "mac为空 或 生成升级命令失败");
            finishUpgrade(false);
            return;
        }
        // Registration happens before the device is looked up and sending starts, so replies from
        // the device are not missed.
        setEventBusRegistered(true);
        BleDevice ppgDevice = BluetoothLeService.deviceMap.get(mac);
        // For an unknown mac, the callback gets false and the registration just made is removed.
        if (ppgDevice == null) {
            finishUpgrade(false);
            return;
        }
        OtaFileChecker.INSTANCE.startUpgrade(ppgDevice, callBack);
    }

    /**
     * ThreadMode.MAIN delivers events on the Android main thread, so callback.updateResult also
     * runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothMessageHandle(BluetoothEvent mBluetoothEvent) {
        if (mBluetoothEvent == null || TextUtils.isEmpty(mBluetoothEvent.action)) {
            return;
        }
        switch (mBluetoothEvent.action) {
            case "cn.selnorex.bluetooth.ACTION_GATT_DISCONNECTED"://蓝牙断开连接
                BleLog.d(tag, "----------------------蓝牙消息 : 断开连接(" + mBluetoothEvent.action + ")-----------------------------");
                finishUpgrade(false);
                break;
            case "cn.selnorex.bluetooth.ACTION_GATT_TIMEOUT"://超时
                BleLog.d(tag, "----------------------蓝牙消息 : 超时(" + mBluetoothEvent.action + ")-----------------------------");
                finishUpgrade(false);
                break;
            case "cn.selnorex.bluetooth.ACTION_DATA_1531_AVAILABLE": //收到数据
                BleLog.d(tag, "----------------------蓝牙消息 : 接收到数据(" + mBluetoothEvent.action + ")-----------------------------");
                // The raw notification bytes go to the checker, and its result code decides
                // whether the upgrade ends.
                int resultNotify = OtaFileChecker.INSTANCE.parseResponse(mBluetoothEvent.data);
                onUpgradeStep(resultNotify);
                break;
            case "cn.selnorex.bluetooth.ACTION_DATA_1532_SEND_CALLBACK":
                BleLog.i(tag, "----------------------蓝牙消息 : 写回调(" + mBluetoothEvent.action + ")-----------------------------");
                // A write completion carries no data; null is passed and the result code is
                // handled the same way as for received data.
                onUpgradeStep(OtaFileChecker.INSTANCE.parseResponse((byte[]) null));
                break;
        }
    }

    /**
     * 升级状态通知
     */
    private void onUpgradeStep(int resultNotify) {
        // Any code other than success or failure leaves the upgrade running and the subscriber
        // registered.
        switch (resultNotify) {
            case OtaFileChecker.RESULT_SUCCESS: //升级成功
                finishUpgrade(true);
                break;
            case OtaFileChecker.RESULT_FAIL:  //升级失败
                finishUpgrade(false);
                break;
            default:
                break;
        }
    }

    /**
     * 完成升级
     */
    private void finishUpgrade(boolean isSuccess) {
        BleLog.i(tag, "OTA升级结果:" + isSuccess + " iUpdateProgressCallBack : " + (callback != null));
        if (callback != null) {
            callback.updateResult(isSuccess);
        }
        // After unregistering, no further Bluetooth events reach this object until the next
        // upgrade registers it again.
        setEventBusRegistered(false);
    }

    private void setEventBusRegistered(boolean isRegister) {
        // The check stops the same subscriber from being registered twice or unregistered when it
        // is not registered.
        if ((isRegister && EventBus.getDefault().isRegistered(this))
                || (!isRegister && !EventBus.getDefault().isRegistered(this)))
            return;
        if (isRegister)
            EventBus.getDefault().register(this);
        else
            EventBus.getDefault().unregister(this);
    }

}
