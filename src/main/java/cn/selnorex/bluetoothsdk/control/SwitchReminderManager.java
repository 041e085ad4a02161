/*
 * Reads and changes the watch's function switches, reads and edits its reminders, and starts or
 * ends binding. Each method picks a result type, builds a callback and calls the shared Bluetooth
 * layer with the fixed retry count and the connected address. On a successful query, the value is
 * read from the BluetoothVar that the layer keeps for the device address and handed to the app as
 * the result array. If no BluetoothVar is found, the app gets no callback at all. Unlike the
 * notification sender, each success from the layer goes straight to the app.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.util.ModelConverter;

/**
 * Function switches (500-518), alarms / reminders (520-525) and binding (526, 527).
 */
public enum SwitchReminderManager {
    INSTANCE;

    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;

    /**
     * Tolerates a null app callback, so every public method may be called with null.
     */
    private void notifyFail(ResultCallBack callBack, int type) {
        if (callBack != null) {
            callBack.onFail(type);
        }
    }

    /**
     * Plain pass-through with no once-only guard: every success or failure from the layer reaches
     * the app under the given type.
     */
    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type) {
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(type, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, type);
            }
        };
    }

    /** Result 500: the switch mask (bit n = switch type n on). */
    public void querySwitchSetting(final ResultCallBack callBack) {
        bluetooth.getSwitchSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // The layer has already stored the watch's answer in this device's BluetoothVar;
                // the callback only reads it back.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // The mask is wrapped as the only element of the result array.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SWITCH_SETTING, new Object[]{var.switchSetting});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SWITCH_SETTING);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * One switch: types 0-16 (anti-lost ... other) answer 502-518.
     */
    public void setSwitchSetting(ResultCallBack callBack, int type, boolean isOpen) {
        // Maps the switch type to its result id: type 3 reports as 505, and type 16 as 518. Any
        // type outside 0-16 reports as 501, but the raw type is still what goes to the watch.
        int id = type >= 0 && type <= 16 ? 502 + type : 501;
        bluetooth.setSwitchSetting(result(callBack, id), type, isOpen, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setSwitchMask(ResultCallBack callBack, long mask) {
        // Sets all switches at once from the bit mask and reports under TYPE_SET_SWITCH_SETTING.
        bluetooth.setSwitchSetting(result(callBack, ResultCallBack.TYPE_SET_SWITCH_SETTING), mask, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void queryReminderCount(final ResultCallBack callBack) {
        bluetooth.getReminderCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_REMINDER_COUNT, new Object[]{var.reminderCount});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_REMINDER_COUNT);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Result 521: List&lt;ReminderData&gt;. count is how many the watch holds (from
     * queryReminderCount); 0 or less asks the watch first.
     */
    public void queryReminder(final ResultCallBack callBack, int count) {
        // With no known count, the watch is asked for the count first; the reminders are then
        // fetched with that count.
        if (count <= 0) {
            bluetooth.getReminderCount(new IBluetoothResultCallback() {
                @Override
                public void onSuccess(String address) {
                    BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                    if (var == null) return;
                    // With no reminders on the watch, the app gets the one-argument onSuccess and
                    // no list, not an empty list.
                    if (var.reminderCount == 0) {
                        if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_GET_REMINDER);
                    } else {
                        // The count is now positive, so this call takes the direct fetch below and
                        // does not come back here.
                        queryReminder(callBack, var.reminderCount);
                    }
                }

                @Override
                public void onFail(String address) {
                    notifyFail(callBack, ResultCallBack.TYPE_GET_REMINDER);
                }
            }, retryCount, AppConfig.connectedDeviceAddress);
            // The fetch itself happens later, from the count callback.
            return;
        }
        bluetooth.getReminder(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // The raw reminder records stored for the device are turned into ReminderData
                    // before the app sees them.
                    callBack.onSuccess(ResultCallBack.TYPE_GET_REMINDER, new Object[]{ModelConverter.toReminderDataList(var.reminderBTDataList)});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_REMINDER);
            }
        }, count, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * @param action      0 add (522), 1 replace reminder by nextReminder (523), 2 delete (524), 3
     *                    delete all (525)
     * @param supportFlag 0 plain, 1 with date, 2 with vibration, 3 with both
     */
    public void setReminder(ResultCallBack callBack, int action, int supportFlag, ReminderData reminder, ReminderData nextReminder) {
        // Maps the action to its result id: action 2 (delete) reports as 524. An out-of-range
        // action reports as 522, yet the raw action is still sent.
        int id = action >= 0 && action <= 3 ? 522 + action : 522;
        ReminderBT old = ModelConverter.toReminderBT(reminder);
        // Only a replace sends nextReminder as the new value. For add and delete, old and new are
        // the same reminder.
        ReminderBT next = ModelConverter.toReminderBT(action == 1 ? nextReminder : reminder);
        // If the conversion yields null, as it may with no reminder for delete-all, an empty
        // ReminderBT is sent so the layer always gets two objects.
        if (next == null) next = new ReminderBT();
        if (old == null) old = new ReminderBT();
        bluetooth.setReminder(result(callBack, id), action, old, next, supportFlag, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Starts binding: the watch asks its wearer to confirm. */
    public void bindStart(ResultCallBack callBack) {
        // Uses the current time in whole seconds as the bind id, cast to int.
        int uid = (int) (System.currentTimeMillis() / 1000);
        bluetooth.bindStart(result(callBack, ResultCallBack.TYPE_BIND_START), (byte) 1, uid, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void bindEnd(ResultCallBack callBack) {
        bluetooth.bindEnd(result(callBack, ResultCallBack.TYPE_BIND_END), retryCount, AppConfig.connectedDeviceAddress);
    }
}
