/*
 * Sends phone events and weather from the app to the connected watch through the shared Bluetooth
 * layer, and turns that layer's per-command results into one result for the app. Every public
 * method fills null text with an empty string and a null time with the current moment. It then
 * calls the matching Bluetooth method with the fixed retry count and the address in
 * AppConfig.connectedDeviceAddress. The callback from result() is what collapses the watch's
 * several page replies into a single onSuccess or onFail.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.WeatherData;
import cn.selnorex.bluetoothsdk.util.ModelConverter;

import java.util.Date;
import java.util.List;

/**
 * Phone events pushed to the watch (400-409) and the weather (129). A notification goes out as
 * several commands (sender, text, time, count); the app hears once: success when the last of them
 * is through, failure at the first that fails.
 */
public enum NotificationSender {
    INSTANCE;

    /**
     * Shared by every method here; all commands go to AppConfig.connectedDeviceAddress as it
     * stands when the method is called.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    /**
     * Passed unchanged as the retry argument of every Bluetooth call in this enum.
     */
    int retryCount = 2;

    /**
     * Builds a fresh callback for each send, so the reported flag belongs to one notification
     * only. Because of the flag, the app hears at most one result per send, success or failure,
     * whichever comes first.
     */
    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type) {
        return new IBluetoothResultCallback() {
            private boolean reported;

            @Override
            public void onSuccess(String address) {
                // more pages of the same notification still queued: wait for them
                if (reported || bluetooth.checkContainPageCommand(address)) return;
                // Set before calling the app so that any later page reply to the same callback is
                // ignored.
                reported = true;
                if (callBack != null) {
                    callBack.onSuccess(type, null);
                }
            }

            @Override
            public void onFail(String address) {
                // A failure that arrives after the result was already given is dropped, so the app
                // never sees both outcomes for one send.
                if (reported) return;
                reported = true;
                if (callBack != null) {
                    callBack.onFail(type);
                }
            }
        };
    }

    public void sendIncomeCall(ResultCallBack callBack, String name) {
        // A null caller name is sent as an empty string; the lower layer never receives null here.
        bluetooth.sendIncomeCall(result(callBack, ResultCallBack.TYPE_INCOME_CALL), name == null ? "" : name, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** The call was answered on the phone: no incoming call to show any more. */
    public void sendOffHook(ResultCallBack callBack) {
        // Uses the same count command as the email and calendar counts, with its own first
        // argument and a count of 0.
        bluetooth.sendMessageCount(result(callBack, ResultCallBack.TYPE_OFF_HOOK), 5, 0, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendMissCall(ResultCallBack callBack, String name, int count) {
        // The miss-call time is always the moment of sending; the caller cannot choose it.
        bluetooth.sendMissCall(result(callBack, ResultCallBack.TYPE_MISS_CALL), name == null ? "" : name, new Date(), count, retryCount,
                AppConfig.connectedDeviceAddress);
    }

    public void sendSMS(ResultCallBack callBack, String number, String content, Date time, int count) {
        // A missing time becomes the current moment, so the watch always gets a timestamp.
        bluetooth.sendSMS(result(callBack, ResultCallBack.TYPE_SMS), number == null ? "" : number, content == null ? "" : content,
                time == null ? new Date() : time, count, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendSocial(ResultCallBack callBack, String number, String content, Date time, int socialType, int count) {
        bluetooth.sendSocial(result(callBack, ResultCallBack.TYPE_SOCIAL), number == null ? "" : number, content == null ? "" : content,
                time == null ? new Date() : time, socialType, count, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendEmailCount(ResultCallBack callBack, int count) {
        // Same count command as sendOffHook and sendCalendarCount; only the first argument and the
        // reported type differ.
        bluetooth.sendMessageCount(result(callBack, ResultCallBack.TYPE_EMAIL_COUNT), 3, count, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendCalendar(ResultCallBack callBack, String content, Date time, int count) {
        bluetooth.sendSchedule(result(callBack, ResultCallBack.TYPE_SCHEDULE), content == null ? "" : content, time == null ? new Date() : time,
                count, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void sendCalendarCount(ResultCallBack callBack, int count) {
        bluetooth.sendMessageCount(result(callBack, ResultCallBack.TYPE_SCHEDULE_COUNT), 4, count, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Enhanced message push: the content is the title, number the sender, flag the social type,
     * entryType the app id.
     */
    public void sendMessagePushEx(ResultCallBack callBack, String number, String content, Date time, int flag, int entryType) {
        // The lower call takes content before number, the reverse of this method's parameters. The
        // fixed 0 and true arguments are passed as they are.
        bluetooth.sendNewMessage(result(callBack, ResultCallBack.TYPE_MESSAGE_PUSH_EX), content, number, time, flag, entryType, 0, true, retryCount,
                AppConfig.connectedDeviceAddress);
    }

    /** Up to five days of weather and the city name. */
    public void sendWeather(ResultCallBack callBack, List<WeatherData> list, String city) {
        // With no days to send, the app gets a failure at once and nothing goes to the watch.
        if (list == null || list.isEmpty()) {
            if (callBack != null) callBack.onFail(ResultCallBack.TYPE_SEND_WEATHER);
            return;
        }
        // Longer lists are cut to their first five entries: a list of 7 days sends days 0 to 4.
        // subList is a view, so the caller's list is not changed.
        List<WeatherData> days = list.size() > 5 ? list.subList(0, 5) : list;
        bluetooth.sendWeather(result(callBack, ResultCallBack.TYPE_SEND_WEATHER), ModelConverter.toWeatherBTList(days), city, retryCount,
                AppConfig.connectedDeviceAddress);
    }
}
