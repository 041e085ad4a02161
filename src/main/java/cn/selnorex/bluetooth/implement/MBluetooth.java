/*
 * Acts as the single implementation of PMBluetoothCall. Each public call either forwards to a
 * collaborator or builds one protocol command object and hands it to CommandSender.send with an
 * expiry value and the target MAC addresses. Connection lifecycle calls go to BluetoothLeManager.
 * Listener registration goes to ListenDeviceData and RemoteControlSend. Per-device queries read
 * the static BluetoothLeService.bleDevices map, keyed by MAC address. Text payloads are encoded to
 * bytes and cut to fixed byte caps, and the length passed to each command is computed from those
 * capped sizes. Notifications are sent as an ordered series of commands that ends with a message
 * count. The date formatter field is shared by every sender that embeds a timestamp.
 */
package cn.selnorex.bluetooth.implement;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.BleDevice;
import cn.selnorex.bluetooth.command.BaseCommand;
import cn.selnorex.bluetooth.command.ParsedCommand;
import cn.selnorex.bluetooth.command.control.ClockPositionCommand;
import cn.selnorex.bluetooth.command.control.ConfigCommand;
import cn.selnorex.bluetooth.command.control.CustomizeInfoCommand;
import cn.selnorex.bluetooth.command.control.CustomizeListCommand;
import cn.selnorex.bluetooth.command.control.DataCommand;
import cn.selnorex.bluetooth.command.control.MachineTiming;
import cn.selnorex.bluetooth.command.control.OtaPhoto;
import cn.selnorex.bluetooth.command.control.PhoneContact;
import cn.selnorex.bluetooth.command.control.PhotoCommand;
import cn.selnorex.bluetooth.command.control.ReplyResponse;
import cn.selnorex.bluetooth.command.control.TransparentDataCommand;
import cn.selnorex.bluetooth.command.control.WatchMoveOne;
import cn.selnorex.bluetooth.request.device.CheckInit;
import cn.selnorex.bluetooth.request.device.GoogleCalendarDayView;
import cn.selnorex.bluetooth.request.device.GoogleCalendarMonthView;
import cn.selnorex.bluetooth.request.device.ProtocolSet;
import cn.selnorex.bluetooth.request.device.Reminder;
import cn.selnorex.bluetooth.request.device.ReminderCount;
import cn.selnorex.bluetooth.request.device.ReminderExDate;
import cn.selnorex.bluetooth.request.device.ReminderExDateShock;
import cn.selnorex.bluetooth.request.device.ReminderExShock;
import cn.selnorex.bluetooth.request.device.SwitchSetting;
import cn.selnorex.bluetooth.request.device.Uid;
import cn.selnorex.bluetooth.command.message.MessageCount;
import cn.selnorex.bluetooth.command.message.NewMessage;
import cn.selnorex.bluetooth.command.message.PhoneName;
import cn.selnorex.bluetooth.command.message.SmsText;
import cn.selnorex.bluetooth.command.message.SmsTypeOne;
import cn.selnorex.bluetooth.command.message.SmsTypeThree;
import cn.selnorex.bluetooth.command.message.SmsTypeTwo;
import cn.selnorex.bluetooth.command.message.WeatherSetRequest;
import cn.selnorex.bluetooth.request.setting.AnalogModeRequest;
import cn.selnorex.bluetooth.request.setting.BatteryRequest;
import cn.selnorex.bluetooth.request.setting.BrightScreenTimeRequest;
import cn.selnorex.bluetooth.request.setting.BrightScreenTimeWideRequest;
import cn.selnorex.bluetooth.request.setting.DeviceInfoRequest;
import cn.selnorex.bluetooth.request.setting.DeviceTimeRequest;
import cn.selnorex.bluetooth.request.setting.DoNotDisturb;
import cn.selnorex.bluetooth.request.setting.EventTimeInterval;
import cn.selnorex.bluetooth.request.setting.Language;
import cn.selnorex.bluetooth.request.setting.NbiotInfo;
import cn.selnorex.bluetooth.request.setting.NotificationsTextSize;
import cn.selnorex.bluetooth.request.setting.PowerOffMode;
import cn.selnorex.bluetooth.request.setting.RestoreFactory;
import cn.selnorex.bluetooth.request.setting.ScreenBrightness;
import cn.selnorex.bluetooth.request.setting.SettingRequest;
import cn.selnorex.bluetooth.request.setting.ShockMode;
import cn.selnorex.bluetooth.request.setting.ShockStrength;
import cn.selnorex.bluetooth.request.setting.SnoozeTime;
import cn.selnorex.bluetooth.request.setting.SpecificApplicationUnit;
import cn.selnorex.bluetooth.request.setting.TimeSurfaceSetting;
import cn.selnorex.bluetooth.request.setting.TimeZone2;
import cn.selnorex.bluetooth.request.setting.TrackingStatusRequest;
import cn.selnorex.bluetooth.request.setting.TranSpeed;
import cn.selnorex.bluetooth.request.setting.Unit;
import cn.selnorex.bluetooth.request.setting.VolumeRequest;
import cn.selnorex.bluetooth.request.setting.WatchFaceCrcRequest;
import cn.selnorex.bluetooth.request.setting.WatchFaceRequest;
import cn.selnorex.bluetooth.request.setting.WatchIdRequest;
import cn.selnorex.bluetooth.request.setting.WeatherRequest;
import cn.selnorex.bluetooth.request.setting.WorkModeRequest;
import cn.selnorex.bluetooth.command.sport.AutoHeartRateFrequency;
import cn.selnorex.bluetooth.command.sport.CaloriesTypeRequest;
import cn.selnorex.bluetooth.command.sport.DataTypeCount;
import cn.selnorex.bluetooth.command.sport.DeleteHeartRateData;
import cn.selnorex.bluetooth.command.sport.DeleteRealTimeSportTime;
import cn.selnorex.bluetooth.command.sport.DeleteSleepData;
import cn.selnorex.bluetooth.command.sport.DeleteSportData;
import cn.selnorex.bluetooth.command.sport.DisplaySettingRequest;
import cn.selnorex.bluetooth.command.sport.Goal;
import cn.selnorex.bluetooth.command.sport.HeartRateAlarmThreshold;
import cn.selnorex.bluetooth.command.sport.HeartRateCount;
import cn.selnorex.bluetooth.command.sport.HeartRateData2;
import cn.selnorex.bluetooth.command.sport.HeartRateDataEx;
import cn.selnorex.bluetooth.command.sport.InactivityAlert;
import cn.selnorex.bluetooth.command.sport.RealTimeSportDataCount;
import cn.selnorex.bluetooth.command.sport.RealTimeSportRequest;
import cn.selnorex.bluetooth.command.sport.SleepData2;
import cn.selnorex.bluetooth.command.sport.SleepTimeRequest;
import cn.selnorex.bluetooth.command.sport.SportData2;
import cn.selnorex.bluetooth.command.sport.SportSleepMode;
import cn.selnorex.bluetooth.command.test.FlashTest;
import cn.selnorex.bluetooth.command.test.LcdTest;
import cn.selnorex.bluetooth.command.test.SensorDataRequest;
import cn.selnorex.bluetooth.command.test.ShockTest;
import cn.selnorex.bluetooth.command.test.TouchTest;
import cn.selnorex.bluetooth.command.test.WatchIdWrite;
import cn.selnorex.bluetooth.request.user.UsageHabits;
import cn.selnorex.bluetooth.request.user.UserInfo2;
import cn.selnorex.bluetooth.request.user.UserName;
import cn.selnorex.bluetooth.BluetoothLeManager;
import cn.selnorex.bluetooth.ota.OtaUpdater;
import cn.selnorex.bluetooth.util.BleLog;
import cn.selnorex.bluetooth.util.BluetoothUtils;
import cn.selnorex.bluetooth.util.ProtocolCodec;
import cn.selnorex.bluetooth.CommandSender;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.IListenDeviceDataCallback;
import cn.selnorex.bluetooth.interfaces.IRemoteControlCommand;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetooth.mode.CalendarBT;
import cn.selnorex.bluetooth.mode.Protocol;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.WeatherBT;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A one-constant enum, so INSTANCE is the only object that exists. Every caller shares its single
 * field, and no per-caller state is kept anywhere in this class.
 */
public enum MBluetooth implements PMBluetoothCall {
    INSTANCE;

    /**
     * The pattern always yields 15 characters: eight date digits, a literal T, then six time
     * digits. The fixed 16-byte length used for subType 2 in sendSMSAndNotify and the 15-byte time
     * field in sendNewMessage both depend on that width.
     */
    private SimpleDateFormat smsDataTimeSDF = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault());

    @Override
    public void startService() {
        // Starting, stopping and querying the BLE service are pure delegations, so any threading
        // or state rules for them belong to BluetoothLeManager.
        BluetoothLeManager.INSTANCE.start();
    }

    @Override
    public boolean reConnect(String address) {
        return BluetoothLeManager.INSTANCE.reconnect(address);
    }

    @Override
    public void endService() {
        BluetoothLeManager.INSTANCE.stop();
    }

    @Override
    public boolean isBluetoothLeServiceRunning() {
        return BluetoothLeManager.INSTANCE.isRunning();
    }

    @Override
    public Boolean[] getDeviceSupportService(String MAC) {
        // Returns null when the MAC is empty or the device is not in bleDevices. A caller must
        // check for null before reading the array.
        if (!TextUtils.isEmpty(MAC)) {
            BleDevice bleDevice = BluetoothLeService.bleDevices.get(MAC);
            if (bleDevice != null)
                return bleDevice.getSupportService();
        }
        return null;
    }

    @Override
    public void connect(String MACAddress) {
        // This short form always connects with autoConnect set to true and isConnectSameBleDevice
        // set to false.
        connect(MACAddress, true, false);
    }

    @Override
    public void connect(String MACAddress, boolean autoConnect, boolean isConnectSameBleDevice) {
        BluetoothLeManager.INSTANCE.connect(MACAddress, autoConnect, isConnectSameBleDevice);
    }

    @Override
    public void disConnect(String MACAddress) {
        BluetoothLeManager.INSTANCE.disconnect(MACAddress);
    }

    @Override
    public boolean isConnect(String MACAddress) {
        return BluetoothLeManager.INSTANCE.isConnected(MACAddress);
    }

    @Override
    public boolean isHasBeenConnected(String MACAddress) {
        return BluetoothLeManager.INSTANCE.hasBeenConnected(MACAddress);
    }

    @Override
    public boolean checkContainSyncCommand(String MAC) {
        // Stays false unless the device is registered and already has a commandSender. An unknown
        // or half-initialised device therefore reports no pending sync command.
        boolean b = false;
        if (!TextUtils.isEmpty(MAC)) {
            BleDevice bleDevice = BluetoothLeService.bleDevices.get(MAC);
            if (bleDevice != null && bleDevice.commandSender != null)
                b = bleDevice.commandSender.hasSyncCommand();
        }
        return b;
    }

    @Override
    public boolean checkContainPageCommand(String MAC) {
        // Same lookup as checkContainSyncCommand, but it asks the sender about page commands
        // instead.
        boolean b = false;
        if (!TextUtils.isEmpty(MAC)) {
            BleDevice bleDevice = BluetoothLeService.bleDevices.get(MAC);
            if (bleDevice != null && bleDevice.commandSender != null)
                b = bleDevice.commandSender.hasPageCommand();
        }
        return b;
    }

    @Override
    public void clearContactCalendarCommand(String MAC) {
        // Does nothing for an empty MAC, an unknown device or a device without a commandSender.
        // The caller gets no signal that nothing was cleared.
        if (!TextUtils.isEmpty(MAC)) {
            BleDevice bleDevice = BluetoothLeService.bleDevices.get(MAC);
            if (bleDevice != null && bleDevice.commandSender != null)
                bleDevice.commandSender.clearContactCalendarCommand();
        }
    }

    @Override
    public void registerTransparentPassage(IListenDeviceDataCallback iListenDeviceDataCallback) {
        // The three ListenDeviceData registrations each call a different listen method. A callback
        // registered here only hears what listen8005 routes to it.
        ListenDeviceData.INSTANCE.listen8005(iListenDeviceDataCallback);
    }

    @Override
    public void registerRemoteControl(IRemoteControlCommand iRemoteControlCommand) {
        RemoteControlSend.INSTANCE.registerRemoteControl(iRemoteControlCommand);
    }

    @Override
    public void register8002CallBack(IListenDeviceDataCallback iListenDeviceDataCallback) {
        ListenDeviceData.INSTANCE.listen8002(iListenDeviceDataCallback);
    }

    @Override
    public void register8004CallBack(IListenDeviceDataCallback iListenDeviceDataCallback) {
        ListenDeviceData.INSTANCE.listen8004(iListenDeviceDataCallback);
    }

    @Override
    public void sendCustomLeaf(byte[] data, boolean resultCallBack, int expireTime, String... MAC) {
        // A null array, or one of six bytes or fewer, is dropped without any feedback. Longer
        // arrays are wrapped as already-framed data, and resultCallBack is handed to ParsedCommand
        // as a flag because there is no callback object.
        if (data != null && data.length > 6)
            CommandSender.send(new ParsedCommand(data, resultCallBack), expireTime, MAC);
    }

    @Override
    public void getWatchID(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // Read requests in this class build their command with a count of 1 and a value of 0. The
        // answer comes back through the supplied callback, not through a return value.
        CommandSender.send(new WatchIdRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getDeviceVersion(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The three DeviceInfoRequest queries differ only in the third argument (1, 5 or 6), which
        // picks the variant the command asks for.
        CommandSender.send(new DeviceInfoRequest(callback, 1, 1), expireTime, MAC);
    }

    @Override
    public void getDeviceVersionEx(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeviceInfoRequest(callback, 1, 5), expireTime, MAC);
    }

    @Override
    public void getDeviceInfo(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeviceInfoRequest(callback, 1, 6), expireTime, MAC);
    }

    @Override
    public void getDateTime(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeviceTimeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setDateTime(IBluetoothResultCallback callback, int year, int month, int date, int hour, int minute, int second, int week, int daylightOffset, int timeZoneOffset, int isHour24, int dateTimeLanguage, int expireTime, String... MAC) {
        // All eleven date and time values go in as ints without narrowing, together with a count
        // of 12. The packing is done inside DeviceTimeRequest.
        CommandSender.send(new DeviceTimeRequest(callback, 12, year, month, date, hour, minute, second, week, daylightOffset, timeZoneOffset, isHour24, dateTimeLanguage), expireTime, MAC);
    }

    @Override
    public void getTimeFormatUnitDateFormatBatteryShow(IBluetoothResultCallback callback, int expireTime, String... MAC) {
    }

    @Override
    public void setTimeFormatUnitDateFormatBatteryShow(IBluetoothResultCallback callback, int timeFormat, int unitFormat, int dateFormat, int batteryShow, int expireTime, String... MAC) {
    }

    @Override
    public void getTimeSurfaceSetting(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new TimeSurfaceSetting(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setTimeSurfaceSetting(IBluetoothResultCallback callback, int hour24, int dotColor, int stepShow, int clocks_3_9_Show, int minuteBar, int matrixRotation, int powerSupportShow, int timeStyleShow, int expireTime, String... MAC) {
        // Each of the eight settings is cast to a byte, which keeps only the low eight bits, so
        // 300 would arrive as 44. The count of 8 matches those eight bytes.
        CommandSender.send(new TimeSurfaceSetting(callback, 8, (byte) hour24, (byte) dotColor, (byte) stepShow, (byte) clocks_3_9_Show, (byte) minuteBar, (byte) matrixRotation, (byte) powerSupportShow, (byte) timeStyleShow), expireTime, MAC);
    }

    @Override
    public void getScreenBrightness(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new ScreenBrightness(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setScreenBrightness(IBluetoothResultCallback callback, int bright, int expireTime, String... MAC) {
        // Get and set use the same command class with count 1. They differ only in the value byte:
        // 0 for the read, the caller's brightness for the write.
        CommandSender.send(new ScreenBrightness(callback, 1, (byte) bright), expireTime, MAC);
    }

    @Override
    public void getBatteryPower(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // Battery level can only be read here; no matching setter exists in this class.
        CommandSender.send(new BatteryRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getVolume(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new VolumeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setVolume(IBluetoothResultCallback callback, int volume, int expireTime, String... MAC) {
        // The volume is narrowed to one byte, so values from 0 to 255 keep their bit pattern.
        CommandSender.send(new VolumeRequest(callback, 1, (byte) volume), expireTime, MAC);
    }

    @Override
    public void getShockMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new ShockMode(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setShockMode(IBluetoothResultCallback callback, int mode, int intelligent, int expireTime, String... MAC) {
        // Two byte fields are sent, the mode and the intelligent flag, matching the count of 2.
        CommandSender.send(new ShockMode(callback, 2, (byte) mode, (byte) intelligent), expireTime, MAC);
    }

    @Override
    public void getLanguage(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new Language(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setLanguage(IBluetoothResultCallback callback, String language, int expireTime, String... MAC) {
        // The language string is first mapped to an id by BluetoothUtils.languageToId, and only
        // that id, cut to a byte, reaches the device.
        CommandSender.send(new Language(callback, 1, (byte) BluetoothUtils.languageToId(language)), expireTime, MAC);
    }

    @Override
    public void getUnit(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new Unit(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setUnit(IBluetoothResultCallback callback, int unit, int expireTime, String... MAC) {
        CommandSender.send(new Unit(callback, 1, (byte) unit), expireTime, MAC);
    }

    @Override
    public void restoreFactory(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The restore command always carries the single fixed byte 0 and takes no caller options.
        CommandSender.send(new RestoreFactory(callback, 1, (byte) 0), expireTime, MAC);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // This overload sends flag byte 0. The other two overloads send flag byte 1, followed
        // either by device, software and hardware descriptors with a count of 16, or by a raw
        // caller-built update command with a count of 5.
        CommandSender.send(new SettingRequest(callback, 1, (byte) 0), expireTime, MAC);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, byte[] device, byte device_response, byte[] software, byte software_response, byte[] hardware, byte hardware_response, int expireTime, String... MAC) {
        // The three arrays and their response bytes are passed through unchanged. Their sizes are
        // not checked against the fixed count of 16.
        CommandSender.send(new SettingRequest(callback, 16, (byte) 1, device, device_response, software, software_response, hardware, hardware_response), expireTime, MAC);
    }

    @Override
    public void enterUpdateMode(IBluetoothResultCallback callback, byte[] updateCommand, int expireTime, String... MAC) {
        // The count of 5 is fixed whatever the length of updateCommand, so the caller must supply
        // the size the device expects.
        CommandSender.send(new SettingRequest(callback, 5, (byte) 1, updateCommand), expireTime, MAC);
    }

    @Override
    public void getShockStrength(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new ShockStrength(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setShockStrength(IBluetoothResultCallback callback, int shockStrength, int expireTime, String... MAC) {
        // Strength is cut to one byte, like the other single-value setters that use count 1.
        CommandSender.send(new ShockStrength(callback, 1, (byte) shockStrength), expireTime, MAC);
    }

    @Override
    public void getWorkMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new WorkModeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setWorkMode(IBluetoothResultCallback callback, int workMode, int expireTime, String... MAC) {
        // Work mode is sent as one byte, and the reply is delivered to callback.
        CommandSender.send(new WorkModeRequest(callback, 1, (byte) workMode), expireTime, MAC);
    }

    @Override
    public void getBrightScreenTime(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new BrightScreenTimeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setBrightScreenTime(IBluetoothResultCallback callback, int brightScreenTime, int expireTime, String... MAC) {
        CommandSender.send(new BrightScreenTimeRequest(callback, 1, (byte) brightScreenTime), expireTime, MAC);
    }

    @Override
    public void getBrightScreenTimeEx(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The wide variant takes the time as an int without narrowing. The boolean is true for the
        // read and false for the write, and the write uses a count of 2.
        CommandSender.send(new BrightScreenTimeWideRequest(callback, 1, 0, true), expireTime, MAC);
    }

    @Override
    public void setBrightScreenTimeEx(IBluetoothResultCallback callback, int brightScreenTime, int expireTime, String... MAC) {
        // Unlike setBrightScreenTime, the value is not cast to a byte here, so times above 255 are
        // not cut at this level.
        CommandSender.send(new BrightScreenTimeWideRequest(callback, 2, brightScreenTime, false), expireTime, MAC);
    }

    @Override
    public void getSnoozeTime(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new SnoozeTime(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setSnoozeTime(IBluetoothResultCallback callback, int minutes, int expireTime, String... MAC) {
        // Snooze minutes are narrowed to one byte, so anything above 255 loses its high bits.
        CommandSender.send(new SnoozeTime(callback, 1, (byte) minutes), expireTime, MAC);
    }

    @Override
    public void getDoNotDisturb(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DoNotDisturb(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setDoNotDisturb(IBluetoothResultCallback callback, boolean enable, int startHour, int startMinutes, int endHour, int endMinutes, int expireTime, String... MAC) {
        // enable becomes 1 or 0, followed by the start and end hour and minute. The count of 5
        // equals those five bytes.
        CommandSender.send(new DoNotDisturb(callback, 5, enable ? (byte) 1 : (byte) 0, (byte) startHour, (byte) startMinutes, (byte) endHour, (byte) endMinutes), expireTime, MAC);
    }

    @Override
    public void setTranSpeed(IBluetoothResultCallback callback, int speedHz, int expireTime, String... MAC) {
        // Only the low eight bits of speedHz are sent; 200, for example, becomes the signed byte
        // -56 with the same bits.
        CommandSender.send(new TranSpeed(callback, 1, (byte) speedHz), expireTime, MAC);
    }

    @Override
    public void getTimeZone(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new TimeZone2(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setTimeZone(IBluetoothResultCallback callback, int hour, int minute, int rule, String name, int expireTime, String... MAC) {
        // The name is capped at 90 bytes of its default-charset encoding. A 100-byte name is cut
        // to 90, and the count becomes 93: 90 name bytes plus the hour, minute and rule bytes.
        int length = name.getBytes().length <= 90 ? name.getBytes().length : 90;
        byte[] data = new byte[length];
        System.arraycopy(name.getBytes(), 0, data, 0, length);
        CommandSender.send(new TimeZone2(callback, length + 3, (byte) hour, (byte) minute, (byte) rule, data), expireTime, MAC);
    }

    @Override
    public void getNotificationsTextSize(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new NotificationsTextSize(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setNotificationsTextSize(IBluetoothResultCallback callback, int size, int expireTime, String... MAC) {
        CommandSender.send(new NotificationsTextSize(callback, 1, (byte) size), expireTime, MAC);
    }

    @Override
    public void getControlDeviceStatus(IBluetoothResultCallback callback, int type, int expireTime, String... MAC) {
        // Reading and controlling the device use the same command class. The read passes type as
        // an int, while controlDevice narrows it to a byte first.
        CommandSender.send(new TrackingStatusRequest(callback, 1, type), expireTime, MAC);
    }

    @Override
    public void controlDevice(IBluetoothResultCallback callback, int type, int expireTime, String... MAC) {
        CommandSender.send(new TrackingStatusRequest(callback, 1, (byte) type), expireTime, MAC);
    }

    @Override
    public void getAnalogMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new AnalogModeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setAnalogMode(IBluetoothResultCallback callback, int type, boolean hour24, int expireTime, String... MAC) {
        // hour24 becomes 1 or 0 after the type byte, giving the two bytes counted.
        CommandSender.send(new AnalogModeRequest(callback, 2, (byte) type, (byte) (hour24 ? 1 : 0)), expireTime, MAC);
    }

    @Override
    public void getPowerOffMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new PowerOffMode(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setPowerOffMode(IBluetoothResultCallback callback, int mode, int expireTime, String... MAC) {
        CommandSender.send(new PowerOffMode(callback, 1, (byte) mode), expireTime, MAC);
    }

    @Override
    public void getCustomizeWatchFace(IBluetoothResultCallback callback, byte[] id, int expireTime, String... MAC) {
        // The watch face is looked up by the caller's id array with a count of 2. The id is not
        // checked for length.
        CommandSender.send(new WatchFaceRequest(callback, 2, id), expireTime, MAC);
    }

    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback callback, boolean isUseOld, byte[] id, byte[] background, byte[] hour, byte[] minute, byte[] second, byte[] date, int dateDirection, byte[] week, boolean isCompressed, byte[] colorCode, byte[] dateAndWeekTextColor, int expireTime, String... MAC) {
        // This overload fills the place field with two 0xFF bytes and then defers to the full
        // overload.
        setCustomizeWatchFace(callback, isUseOld, id, background, hour, minute, second, date, (byte) dateDirection, week, isCompressed, colorCode, dateAndWeekTextColor, new byte[]{(byte) 0xFF, (byte) 0xFF}, expireTime, MAC);
    }

    @Override
    public void setCustomizeWatchFace(IBluetoothResultCallback callback, boolean isUseOld, byte[] id, byte[] background, byte[] hour, byte[] minute, byte[] second, byte[] date, int dateDirection, byte[] week, boolean isCompressed, byte[] colorCode, byte[] dateAndWeekTextColor, byte[] place, int expireTime, String... MAC) {
        // isCompressed maps to 1 or 0xFF rather than 1 or 0. The count stays at 23 whatever the
        // lengths of the image arrays, so those arrays must already be in the form
        // WatchFaceRequest expects.
        CommandSender.send(new WatchFaceRequest(callback,
                23,
                isUseOld ? (byte) 1 : (byte) 0,
                id,
                background,
                hour,
                minute,
                second,
                date,
                (byte) dateDirection,
                week,
                isCompressed ? (byte) 1 : (byte) 0xFF,
                colorCode,
                dateAndWeekTextColor,
                place), expireTime, MAC);
    }

    @Override
    public void getWeatherSetting(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new WeatherRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setWeatherSetting(IBluetoothResultCallback callback, int weatherShow, int unit, int expireTime, String... MAC) {
        // Two byte fields, the weather-show flag and the unit, match the count of 2.
        CommandSender.send(new WeatherRequest(callback, 2, (byte) weatherShow, (byte) unit), expireTime, MAC);
    }

    @Override
    public void getEventTimeInterval(IBluetoothResultCallback callback, int type, int expireTime, String... MAC) {
        // The read passes the event type so that the device reports the interval for that type
        // only.
        CommandSender.send(new EventTimeInterval(callback, 1, type), expireTime, MAC);
    }

    @Override
    public void setEventTimeInterval(IBluetoothResultCallback callback, int type, int seconds, int expireTime, String... MAC) {
        // Seconds are narrowed to one byte, so intervals above 255 seconds cannot be expressed by
        // this call.
        CommandSender.send(new EventTimeInterval(callback, 2, (byte) type, (byte) seconds), expireTime, MAC);
    }

    @Override
    public void getSpecificApplicationUnit(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new SpecificApplicationUnit(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setSpecificApplicationUnit(IBluetoothResultCallback callback, int event, int unit, int countDownTime, int expireTime, String... MAC) {
        // Without a countdown, only event and unit are sent, so the count is 2 and data is null. A
        // positive countDownTime adds its little-endian bytes and raises the count to 6. Zero or a
        // negative value is treated as no countdown.
        byte[] data = null;
        int length = 2;
        if (countDownTime > 0) {
            data = BluetoothUtils.intToLeBytes(countDownTime);
            length = 6;
        }
        CommandSender.send(new SpecificApplicationUnit(callback, length, (byte) event, (byte) unit, data), expireTime, MAC);
    }

    @Override
    public void getNBIOTInfo(IBluetoothResultCallback callback, int type, int expireTime, String... MAC) {
        // Both NBIOT calls send an NbiotInfo with count 1. They differ only in whether type
        // arrives as an int or as a byte.
        CommandSender.send(new NbiotInfo(callback, 1, type), expireTime, MAC);
    }

    @Override
    public void sendNBIOTCommand(IBluetoothResultCallback callback, byte type, int expireTime, String... MAC) {
        CommandSender.send(new NbiotInfo(callback, 1, type), expireTime, MAC);
    }

    @Override
    public void getUserInfo(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new UserInfo2(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setUserInfo(IBluetoothResultCallback callback, int age, int sex, float height, float weight, int expireTime, String... MAC) {
        // Height is truncated to whole units. Weight is sent in tenths, truncated, so 65.4 becomes
        // 654 and 70.25 becomes 702.
        CommandSender.send(new UserInfo2(callback, 5, age, sex, (int) height, (int) (10.0F * weight)), expireTime, MAC);
    }

    @Override
    public void getUsageHabits(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new UsageHabits(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setUsageHabits(IBluetoothResultCallback callback, int habits, int expireTime, String... MAC) {
        // Habits are narrowed to one byte before sending.
        CommandSender.send(new UsageHabits(callback, 1, (byte) habits), expireTime, MAC);
    }

    @Override
    public void getUserName(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new UserName(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setUserName(IBluetoothResultCallback callback, String userName, int expireTime, String... MAC) {
        // The count is fixed at 16 whatever the name length; UserName handles the encoding.
        CommandSender.send(new UserName(callback, 16, userName), expireTime, MAC);
    }

    @Override
    public void getGoal(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new Goal(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setGoal(IBluetoothResultCallback callback, int step, int minutes, int expireTime, String... MAC) {
        // The step argument is narrowed to a byte while minutes is passed as an int, and a
        // trailing 1 is added. The count of 4 is fixed.
        CommandSender.send(new Goal(callback, 4, (byte) step, minutes, (byte) 1), expireTime, MAC);
    }

    @Override
    public void getSportSleepMode(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // Sport and sleep mode can only be read here; there is no setter in this class.
        CommandSender.send(new SportSleepMode(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getAllDataTypeCount(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DataTypeCount(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void deleteSportData(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The delete commands for sport, sleep, heart rate and real-time sport all send count 1
        // and value 0. They differ only in their command class.
        CommandSender.send(new DeleteSportData(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getSportData(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        // index selects which stored sport record the device returns. The count of 2 differs from
        // the sleep and heart-rate readers, which use 1.
        CommandSender.send(new SportData2(callback, 2, 0, index), expireTime, MAC);
    }

    @Override
    public void deleteSleepData(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeleteSleepData(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getSleepData(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        // index selects the stored sleep record to return.
        CommandSender.send(new SleepData2(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getDeviceDisplay(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DisplaySettingRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getAutoSleep(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new SleepTimeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setAutoSleep(IBluetoothResultCallback callback, int autoSleepState, int sleepHour, int sleepMinute, int awakeHour, int awakeMinute, int expireTime, String... MAC) {
        // The auto-sleep state and the sleep and wake times are five bytes, matching the count of
        // 5.
        CommandSender.send(new SleepTimeRequest(callback, 5, (byte) autoSleepState, (byte) sleepHour, (byte) sleepMinute, (byte) awakeHour, (byte) awakeMinute), expireTime, MAC);
    }

    @Override
    public void getHeartRateCount(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new HeartRateCount(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void deleteHeartRateData(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeleteHeartRateData(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getHeartRateData(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        // Heart-rate records are fetched one index at a time. getHeartRateCount gives the number
        // available.
        CommandSender.send(new HeartRateData2(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getAutoHeartRateFrequency(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new AutoHeartRateFrequency(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setAutoHeartRateFrequency(IBluetoothResultCallback callback, int frequency, int expireTime, String... MAC) {
        // The frequency is narrowed to one byte before sending.
        CommandSender.send(new AutoHeartRateFrequency(callback, 1, (byte) frequency), expireTime, MAC);
    }

    @Override
    public void getHeartRateAlarmThreshold(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new HeartRateAlarmThreshold(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setHeartRateAlarmThreshold(IBluetoothResultCallback callback, int trunOnOff, int min, int max, int expireTime, String... MAC) {
        // max is passed before min. trunOnOff counts as on only when it equals exactly 1, so 2 is
        // treated as off.
        CommandSender.send(new HeartRateAlarmThreshold(callback, 3, (byte) max, (byte) min, trunOnOff == 1), expireTime, MAC);
    }

    @Override
    public void getInactivityAlert(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new InactivityAlert(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setInactivityAlert(IBluetoothResultCallback callback, int saveDevice, int onOff, int startHour, int startMin, int endHour, int endMin, int stepCount, int interval, int expireTime, String... MAC) {
        // the top bit of the first byte marks "save on device"
        int firstByte = saveDevice == 1 ? onOff + 128 : onOff;
        // With onOff 1, saveDevice 1 gives 129 and saveDevice 0 gives 1. Any saveDevice other than
        // 1 leaves the top bit clear.
        CommandSender.send(new InactivityAlert(callback, 8, firstByte, startHour, startMin, endHour, endMin, stepCount, interval), expireTime, MAC);
    }

    @Override
    public void getCaloriesType(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new CaloriesTypeRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setCaloriesType(IBluetoothResultCallback callback, boolean isTotal, int expireTime, String... MAC) {
        // isTotal becomes 1 or 0 in a single byte.
        CommandSender.send(new CaloriesTypeRequest(callback, 1, isTotal ? (byte) 1 : (byte) 0), expireTime, MAC);
    }

    @Override
    public void getHeartRateDataEx(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        CommandSender.send(new HeartRateDataEx(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getRealTimeSportDataCount(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new RealTimeSportDataCount(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getRealTimeSportTime(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        // index selects the real-time sport record. The count of 2 matches getSportData.
        CommandSender.send(new RealTimeSportRequest(callback, 2, 0, index), expireTime, MAC);
    }

    @Override
    public void deleteRealTimeSportTime(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new DeleteRealTimeSportTime(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void sendPhoneName(IBluetoothResultCallback callback, int totalLength, int phoneNameLength, byte[] phoneName, int expireTime, String... MAC) {
        // The caller's lengths are passed through unchecked, so totalLength and phoneNameLength
        // must already agree with phoneName.
        CommandSender.send(new PhoneName(callback, totalLength, (byte) phoneNameLength, phoneName), expireTime, MAC);
    }

    /**
     * Builds one text part of a notification and picks the command class from smsType. The part is
     * sent on its own, so a full notification is several calls in sequence.
     */
    private void sendSMSAndNotify(IBluetoothResultCallback callback, String desc, int subType, int smsType, int expireTime, String... MAC) {

        // Non-time text is capped at 90 bytes of its default-charset encoding, and the length adds
        // one for the subType byte. A 40-byte sender name gives a count of 41.
        int length = desc.getBytes().length <= 90 ? desc.getBytes().length : 90;
        int totalLength = length + 1;
        byte[] data;
        // For subType 2 the count is always 16, which fits only the 15-character formatter output
        // plus the subType byte. desc must be that formatted time.
        if (subType == 2) {
            // the time field is sent as ASCII with a fixed length
            totalLength = 16;
            try {
                data = desc.getBytes("US-ASCII");
            } catch (Exception e) {
                // If ASCII encoding fails, data becomes null and the check below skips sending
                // this part.
                e.printStackTrace();
                data = null;
            }
        } else {
            data = new byte[length];
            System.arraycopy(desc.getBytes(), 0, data, 0, length);
        }
        // An empty or null payload sends nothing for this part. For example, an empty sender skips
        // only the sender part, while the body, time and count that follow still go out.
        if (data != null && data.length != 0)
            switch (smsType) {
                // smsType picks the command class: 0 for SmsText and 1, 2 or 3 for SmsTypeOne, Two
                // or Three. Any other value sends nothing.
                case 0:
                    CommandSender.send(new SmsText(callback, totalLength, (byte) subType, data), expireTime, MAC);
                    break;
                case 1:
                    CommandSender.send(new SmsTypeOne(callback, totalLength, (byte) subType, data), expireTime, MAC);
                    break;
                case 2:
                    CommandSender.send(new SmsTypeTwo(callback, totalLength, (byte) subType, data), expireTime, MAC);
                    break;
                case 3:
                    CommandSender.send(new SmsTypeThree(callback, totalLength, (byte) subType, data), expireTime, MAC);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void sendSMSAndNotify(IBluetoothResultCallback callback, int totalLength, int subType, byte[] data, int smsType, int expireTime, String... MAC) {
        // Unlike the private helper, this overload does no truncation or length calculation; the
        // caller's totalLength and data are used as given.
        switch (smsType) {
            case 0:
                CommandSender.send(new SmsText(callback, totalLength, (byte) subType, data), expireTime, MAC);
                break;
            case 1:
                CommandSender.send(new SmsTypeOne(callback, totalLength, (byte) subType, data), expireTime, MAC);
                break;
            case 2:
                CommandSender.send(new SmsTypeTwo(callback, totalLength, (byte) subType, data), expireTime, MAC);
                break;
            case 3:
                CommandSender.send(new SmsTypeThree(callback, totalLength, (byte) subType, data), expireTime, MAC);
                break;
            default:
                break;
        }
    }

    @Override
    public void sendSocial(IBluetoothResultCallback callback, String sender, String body, Date date, int socialType, int unreadCount, int expireTime, String... MAC) {
        // 发送 发送人
        // 发送 短信内容+
        // 发送   发送时间
        // 告诉手环有多少条
        //发送消息提醒
        String sTime = smsDataTimeSDF.format(date);
        // Sender, body and time are sent as subTypes 0, 1 and 2 through smsType 1. The unread
        // count goes last, tagged with the caller's socialType, and every part shares the same
        // callback.
        sendSMSAndNotify(callback, sender, 0, 1, expireTime, MAC);
        sendSMSAndNotify(callback, body, 1, 1, expireTime, MAC);
        sendSMSAndNotify(callback, sTime, 2, 1, expireTime, MAC);
        CommandSender.send(new MessageCount(callback, 2, (byte) socialType, (byte) unreadCount), expireTime, MAC);

    }

    @Override
    public void sendSMS(IBluetoothResultCallback callback, String sender, String body, Date date, int unreadCount, int expireTime, String... MAC) {
        // 发送短信 发送人
        // 发送短信 内容
        // 发送短信 时间
        // 告诉手环有多少条短信
        String sTime = smsDataTimeSDF.format(date);
        // SMS parts use smsType 0, so they go through SmsText. The closing count is tagged with
        // message type 1.
        sendSMSAndNotify(callback, sender, 0, 0, expireTime, MAC);
        sendSMSAndNotify(callback, body, 1, 0, expireTime, MAC);
        sendSMSAndNotify(callback, sTime, 2, 0, expireTime, MAC);
        CommandSender.send(new MessageCount(callback, 2, (byte) 1, (byte) unreadCount), expireTime, MAC);
    }

    @Override
    public void sendEmail(IBluetoothResultCallback callback, String sender, String body, Date date, int unreadCount, int expireTime, String... MAC) {
        // Email 发送人
        // EMail 内容
        // EMail 时间
        // 告诉手环有多少条Email
        String sTime = smsDataTimeSDF.format(date);
        // Email parts use smsType 2, and the closing count uses message type 3.
        sendSMSAndNotify(callback, sender, 0, 2, expireTime, MAC);
        sendSMSAndNotify(callback, body, 1, 2, expireTime, MAC);
        sendSMSAndNotify(callback, sTime, 2, 2, expireTime, MAC);
        CommandSender.send(new MessageCount(callback, 2, (byte) 3, (byte) unreadCount), expireTime, MAC);
    }

    @Override
    public void sendSchedule(IBluetoothResultCallback callback, String body, Date date, int unreadCount, int expireTime, String... MAC) {
        // Schedule 内容
        // Schedule 时间
        // 告诉手环有多少条Schedule
        String sTime = smsDataTimeSDF.format(date);
        // There is no sender part. Body and time go through smsType 2, and the count is tagged
        // with type 4.
        sendSMSAndNotify(callback, body, 1, 2, expireTime, MAC);
        sendSMSAndNotify(callback, sTime, 2, 2, expireTime, MAC);
        CommandSender.send(new MessageCount(callback, 2, (byte) 4, (byte) unreadCount), expireTime, MAC);
    }

    @Override
    public void sendMessageCount(IBluetoothResultCallback callback, int messageType, int messageCount, int expireTime, String... MAC) {

        // Sends only the count, with a fixed length of 2 for the type and count bytes. Both values
        // are narrowed to bytes.
        CommandSender.send(new MessageCount(callback, 2, (byte) messageType, (byte) messageCount), expireTime, MAC);
    }

    @Override
    public void sendWeather(IBluetoothResultCallback callback, List<WeatherBT> weathers, String city, int expireTime, String... MAC) {
        // cityLength starts at the 90-byte cap and is lowered only when the encoded city fits, so
        // longer cities are cut to their first 90 bytes.
        int cityLength = 90;
        // five bytes per weather entry (at most five are sent), followed by the city name
        int totalLength = Math.min(weathers.size(), 5) * 5;
        byte[] cityData = null;
        if (!TextUtils.isEmpty(city)) {
            if (city.getBytes().length <= 90) {
                cityLength = city.getBytes().length;
            }
            // A city that encodes to zero bytes never reaches this branch, because
            // TextUtils.isEmpty already filtered it out.
            if (cityLength > 0) {
                cityData = new byte[cityLength];
                System.arraycopy(city.getBytes(), 0, cityData, 0, cityLength);
            }
            totalLength += cityLength;
        }
        // The whole list is passed, even though the count covers at most five entries.
        CommandSender.send(new WeatherSetRequest(callback, totalLength, weathers, cityData), expireTime, MAC);
    }

    @Override
    public void sendIncomeCall(IBluetoothResultCallback callback, String sNumber, int expireTime, String... MAC) {

        // The number is capped at 90 bytes. The count adds one for the event byte, so an 11-digit
        // number gives a count of 12.
        int length = sNumber.getBytes().length <= 90 ? sNumber.getBytes().length : 90;
        int totalLength = length + 1;
        int eventType = 0;
        byte[] data = new byte[length];

        System.arraycopy(sNumber.getBytes(), 0, data, 0, length);
        CommandSender.send(new PhoneName(callback, totalLength, (byte) eventType, data), expireTime, MAC);
        // After the number, a count of type 5 with a fixed value of 1 is sent, so each call
        // reports exactly one incoming call.
        CommandSender.send(new MessageCount(callback, 2, (byte) 5, (byte) 1), expireTime, MAC);
    }

    @Override
    public void sendMissCall(IBluetoothResultCallback callback, String sNumber, Date date, int unreadCount, int expireTime, String... MAC) {

        // The missed-call number goes as PhoneName type 2, capped at 90 bytes like the
        // incoming-call number.
        int number_length = sNumber.getBytes().length <= 90 ? sNumber.getBytes().length : 90;
        int totalNumber_length = number_length + 1;
        int numberType = 2;
        byte[] numberData = new byte[totalNumber_length - 1];
        System.arraycopy(sNumber.getBytes(), 0, numberData, 0, totalNumber_length - 1);

        CommandSender.send(new PhoneName(callback, totalNumber_length, (byte) numberType, numberData), expireTime, MAC);

        // The time goes as a second PhoneName with type 3. Formatter output is always 15
        // characters, so the 90-byte cap is never reached and the count is 16.
        String timeString = smsDataTimeSDF.format(date);
        int time_length = timeString.getBytes().length <= 90 ? timeString.getBytes().length : 90;
        int totalTime_length = time_length + 1;
        int timeType = 3;
        byte[] timeData = new byte[totalTime_length - 1];
        System.arraycopy(timeString.getBytes(), 0, timeData, 0, totalTime_length - 1);
        CommandSender.send(new PhoneName(callback, totalTime_length, (byte) timeType, timeData), expireTime, MAC);

        // The sequence closes with a count of type 0 carrying the caller's unreadCount.
        CommandSender.send(new MessageCount(callback, 2, (byte) 0, (byte) unreadCount), expireTime, MAC);

    }

    @Override
    public void sendNewMessage(IBluetoothResultCallback callback, String title, String sender, Date date, int socialType, int appId, int msgType, boolean immediate, int expireTime, String... MAC) {
        // Without a title nothing is sent at all, even when the sender and date are present.
        if (TextUtils.isEmpty(title))
            return;
        byte[] titleData = title.getBytes();
        // The title is capped at 90 bytes and the sender at 240. Both lengths are also sent as
        // single bytes, so each must stay below 256.
        int titleResultLength = titleData.length > 90 ? 90 : titleData.length;

        byte[] senderData = null;
        int senderResultLength = 0;
        if (!TextUtils.isEmpty(sender)) {
            senderData = sender.getBytes();
            senderResultLength = senderData.length > 240 ? 240 : senderData.length;
        }

        int timeResultLength = 0;
        String timeString = "";
        // A null date contributes no time bytes, and the message is sent without a timestamp.
        if (date != null) {
            timeString = smsDataTimeSDF.format(date);
            timeResultLength = 15;
        }

        // The payload is laid out as title, then sender, then time, with no separators; the two
        // length bytes tell the device where to split.
        byte[] data = new byte[titleResultLength + senderResultLength + timeResultLength];
        System.arraycopy(titleData, 0, data, 0, titleResultLength);

        if (senderResultLength > 0) {
            System.arraycopy(senderData, 0, data, titleResultLength, senderResultLength);
        }

        if (timeResultLength > 0) {
            System.arraycopy(timeString.getBytes(), 0, data, titleResultLength + senderResultLength, timeResultLength);
        }

        // With a 10-byte title, a 5-byte sender and a date, data holds 30 bytes and the count is
        // 10+4+5+15+2 = 36. The 4 and 2 match the four byte arguments passed before data and the
        // two after it.
        int totalLength = titleResultLength + 4 + senderResultLength + timeResultLength + 2;
        CommandSender.send(new NewMessage(callback, totalLength, (byte) socialType, (byte) appId, (byte) titleResultLength, (byte) senderResultLength, data, (byte) msgType, immediate ? (byte) 1 : (byte) 0), expireTime, MAC);
    }

    @Override
    public void getSwitchSetting(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new SwitchSetting(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, int type, boolean onOff, int expireTime, String... MAC) {
        // The type byte and the on/off byte are sent with a count of 3.
        CommandSender.send(new SwitchSetting(callback, 3, (byte) type, onOff ? (byte) 1 : (byte) 0), expireTime, MAC);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, long switchSetting, int expireTime, String... MAC) {
        // The switch bitmap is packed into four bytes by longToBytes, so bits above the lowest 32
        // are not sent. The count of 5 covers the four bytes plus one more.
        byte[] switch_long = BluetoothUtils.longToBytes(switchSetting, 4);
        CommandSender.send(new SwitchSetting(callback, 5, switch_long), expireTime, MAC);
    }

    @Override
    public void setSwitchSetting(IBluetoothResultCallback callback, boolean allDay, boolean LiftWrist, boolean openScreenOnWakeUp, boolean openBright, boolean gpsMode, boolean FanSaoMode, boolean is24HourFormat, int expireTime, String... MAC) {
    }

    @Override
    public void getReminderCount(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The reminder count tells the caller how many indexes the readers below can fetch.
        CommandSender.send(new ReminderCount(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void getReminder(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        // The four reminder readers match the four supportFlag variants of setReminder: plain,
        // date, shock, and date with shock.
        CommandSender.send(new Reminder(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getReminderExDate(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        CommandSender.send(new ReminderExDate(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getReminderExShock(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        CommandSender.send(new ReminderExShock(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void getReminderExDateShock(IBluetoothResultCallback callback, int index, int expireTime, String... MAC) {
        CommandSender.send(new ReminderExDateShock(callback, 1, 0, index), expireTime, MAC);
    }

    @Override
    public void setReminder(IBluetoothResultCallback callback, int actionFlag, ReminderBT oldReminderBT, ReminderBT newReminderBT, int supportFlag, int expireTime, String... MAC) {

        // header length for add/delete, and for change (old + new reminder)
        int defaultHeaderMinLength = 6;
        int defaultTotalHeaderMinLength = 11;
        byte[] content = null;

        // supportFlag picks the header sizes used for plain and change actions: 0 or any other
        // value gives 6/11, 1 gives 10/19, 2 gives 7/13 and 3 gives 11/21. The same flag later
        // picks the command class.
        switch (supportFlag) {
            case 1:
                defaultHeaderMinLength = 10;
                defaultTotalHeaderMinLength = 19;
                break;
            case 2:
                defaultHeaderMinLength = 7;
                defaultTotalHeaderMinLength = 13;
                break;
            case 3:
                defaultHeaderMinLength = 11;
                defaultTotalHeaderMinLength = 21;
                break;
            default:
                break;
        }
        // For action 3 the caller's new reminder is replaced by an empty one, so its content is
        // never sent.
        if (actionFlag == 3) {
            newReminderBT = new ReminderBT();
        }
        ReminderBT reminder = new ReminderBT();
        int totalLength;
        // Only action 1 sends the old reminder and uses the larger header. Every other action uses
        // a fresh empty ReminderBT for the old slot.
        if (actionFlag == 1) {
            reminder = oldReminderBT;
            totalLength = defaultTotalHeaderMinLength;
        } else {
            totalLength = defaultHeaderMinLength;
        }
        if (!TextUtils.isEmpty(newReminderBT.content)) {
            // Content is capped at 48 bytes. With supportFlag 2, action 1 and 60 content bytes,
            // the count becomes 13+48 = 61.
            int max_length = newReminderBT.content.getBytes().length > 48 ? 48 : newReminderBT.content.getBytes().length;
            totalLength += max_length;
            // Subtracting the header that was just added back leaves exactly the capped content
            // size, so content is 48 bytes in that example.
            content = new byte[totalLength - (actionFlag != 1 ? defaultHeaderMinLength : defaultTotalHeaderMinLength)];
            System.arraycopy(newReminderBT.content.getBytes(), 0, content, 0, content.length);
        }
        BaseCommand command;

        switch (supportFlag) {
            case 1:
                command = new ReminderExDate(callback, totalLength, (byte) actionFlag, reminder, content, newReminderBT);
                break;
            case 2:
                command = new ReminderExShock(callback, totalLength, (byte) actionFlag, reminder, content, newReminderBT);
                break;
            case 3:
                command = new ReminderExDateShock(callback, totalLength, (byte) actionFlag, reminder, content, newReminderBT);
                break;
            default:
                command = new Reminder(callback, totalLength, (byte) actionFlag, reminder, content, newReminderBT);
                break;
        }
        // The full encoded command is logged in hex under the tag test before it is queued.
        BleLog.log("test", "leaf : " + BluetoothUtils.bytesToHex(command.toBytes()));
        CommandSender.send(command, expireTime, MAC);
    }

    @Override
    public void setCalendarMonthView(IBluetoothResultCallback callback, long v0, long v1, long v2, long v3, long v4, long v5, long v6, long v7, int expireTime, String... MAC) {
        // Eight 4-byte words fill the 32-byte buffer at offsets 0 through 28, in the order V0 to
        // V7. Each word keeps only the low 32 bits of its long.
        byte[] monthViewByte = new byte[32];
        byte[] V0 = BluetoothUtils.longToBytes(v1, 4);
        byte[] V1 = BluetoothUtils.longToBytes(v0, 4);
        byte[] V2 = BluetoothUtils.longToBytes(v2, 4);
        byte[] V3 = BluetoothUtils.longToBytes(v3, 4);
        byte[] V4 = BluetoothUtils.longToBytes(v4, 4);
        byte[] V5 = BluetoothUtils.longToBytes(v5, 4);
        byte[] V6 = BluetoothUtils.longToBytes(v6, 4);
        byte[] V7 = BluetoothUtils.longToBytes(v7, 4);

        System.arraycopy(V0, 0, monthViewByte, 0, 4);
        System.arraycopy(V1, 0, monthViewByte, 4, 4);
        System.arraycopy(V2, 0, monthViewByte, 8, 4);
        System.arraycopy(V3, 0, monthViewByte, 12, 4);
        System.arraycopy(V4, 0, monthViewByte, 16, 4);
        System.arraycopy(V5, 0, monthViewByte, 20, 4);
        System.arraycopy(V6, 0, monthViewByte, 24, 4);
        System.arraycopy(V7, 0, monthViewByte, 28, 4);
        CommandSender.send(new GoogleCalendarMonthView(callback, 32, monthViewByte), expireTime, MAC);
    }

    @Override
    public void setCalendarDayView(IBluetoothResultCallback callback, List<CalendarBT> calendarAllData, int expireTime, String... MAC) {
        // One day-view command is sent per event in list order. An empty list sends nothing.
        for (CalendarBT calendarBT : calendarAllData) {
            boolean hasArea = false;
            int areaSize = 0;
            // The area is capped at 90 bytes and the content at 128. Only the first entry of
            // reminderList is sent as the alarm.
            if (!TextUtils.isEmpty(calendarBT.area)) {
                areaSize = calendarBT.area.getBytes().length > 90 ? 90 : calendarBT.area.getBytes().length;
                hasArea = true;
            }
            boolean hasContent = false;
            int contentSize = 0;
            if (!TextUtils.isEmpty(calendarBT.content)) {
                contentSize = calendarBT.content.getBytes().length > 128 ? 128 : calendarBT.content.getBytes().length;
                hasContent = true;
            }
            byte[] alarm = null;
            boolean hasAlarm = false;
            int alarmSize = 0;
            if (calendarBT.reminderList != null && calendarBT.reminderList.size() > 0) {
                alarm = BluetoothUtils.intToLeBytes(calendarBT.reminderList.get(0));
                alarmSize = alarm.length;
                hasAlarm = true;
            }
            // The count is 10 plus the three optional sizes. For example, a 20-byte area, 200
            // content bytes cut to 128 and no alarm give 158, with 148 bytes of additionData.
            int totalLength = areaSize + 10 + contentSize + alarmSize;
            byte[] additionData = null;
            int additionDataLength = areaSize + contentSize + alarmSize;
            // When there is no area, content or alarm, the count is exactly 10 and additionData
            // stays null.
            if (totalLength > 10) {
                additionData = new byte[additionDataLength];
                int index = 0;
                if (hasArea) {
                    System.arraycopy(calendarBT.area.getBytes(), 0, additionData, 0, areaSize);
                    index = index + areaSize;
                }
                if (hasContent) {
                    System.arraycopy(calendarBT.content.getBytes(), 0, additionData, index, contentSize);
                    index = index + contentSize;
                }
                if (hasAlarm) {
                    System.arraycopy(BluetoothUtils.intToLeBytes(calendarBT.reminderList.get(0)), 0, additionData, index, alarmSize);
                }
            }

            // The flag is narrowed to a byte, while the date fields and the two sizes are passed
            // as ints so the device can split additionData.
            CommandSender.send(new GoogleCalendarDayView(callback, totalLength,
                    (byte) calendarBT.flag,
                    calendarBT.year,
                    calendarBT.month,
                    calendarBT.day,
                    calendarBT.hour,
                    calendarBT.min,
                    calendarBT.second,
                    areaSize,
                    contentSize,
                    additionData
            ), expireTime, MAC);
        }
    }

    @Override
    public void getUID(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new Uid(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setUID(IBluetoothResultCallback callback, int UID, int expireTime, String... MAC) {
        // The UID is sent after a 0 byte with a count of 5. bindStart sends the same command with
        // the caller's byte and a count of 1.
        CommandSender.send(new Uid(callback, 5, (byte) 0, UID), expireTime, MAC);
    }

    @Override
    public void checkInit(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // checkInit sends 0 and bindEnd sends 1 through the same CheckInit command.
        CommandSender.send(new CheckInit(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void initDevice(IBluetoothResultCallback callback, int gender, int age, int height, int weight, float stepLength, float walkingSpeedMin, int stepGoal, int caloriesGoal, int uid, String... MAC) {
    }

    @Override
    public void bindStart(IBluetoothResultCallback callback, byte byte1, int UID, int expireTime, String... MAC) {
        CommandSender.send(new Uid(callback, 1, byte1, UID), expireTime, MAC);
    }

    @Override
    public void bindEnd(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new CheckInit(callback, 1, (byte) 1), expireTime, MAC);
    }

    @Override
    public void sendSongName(boolean isSend, String songName, int incrementTime, String... MAC) {
        // Nothing is sent when no device is registered. Otherwise an empty MAC list means every
        // registered device.
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            int length = 90;
            // The event byte is 0 when isSend is true and 1 otherwise. The song name is capped at
            // 90 bytes.
            byte dataEvent = (byte) (isSend ? 0 : 1);
            byte[] src = songName.getBytes();
            length = src.length <= length ? src.length : length;
            byte[] data = new byte[length];
            System.arraycopy(src, 0, data, 0, length);
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            // The count is the name length plus the event byte. The value named incrementTime is
            // passed where the other senders pass expireTime.
            CommandSender.send(new DataCommand(data.length + 1, dataEvent, data), incrementTime, MAC);
        }
    }

    @Override
    public void sendStop(int incrementTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            // Stop uses event -1 with no data, so the count is just the event byte.
            byte dataEvent = (byte) -1;
            byte[] data = null;
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            CommandSender.send(new DataCommand(1, dataEvent, data), incrementTime, MAC);
        }
    }

    @Override
    public void sendVolume(int volume, int incrementTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            // Volume uses event 2 and one value byte, giving a count of 2.
            byte dataEvent = (byte) 2;
            byte[] data = new byte[]{(byte) volume};
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            CommandSender.send(new DataCommand(2, dataEvent, data), incrementTime, MAC);
        }
    }

    @Override
    public void getCustomizeWatchFaceCRCAndID(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new WatchFaceCrcRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void delCustomizeWatchFace(IBluetoothResultCallback callback, byte[] deletId, int expireTime, String... MAC) {
        // Like the media calls, this sends nothing when no device is registered, and it targets
        // all devices when the MAC list is empty.
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            // Without an id, count 1 acts as a plain request. A non-empty id raises it to 3.
            int workModeState = 1;
            if (deletId != null && deletId.length > 0) {
                workModeState = 3;
            }


            CommandSender.send(new WatchFaceCrcRequest(callback, workModeState, deletId), expireTime, MAC);
        }
    }

    @Override
    public void getCustomizeCountCRC(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            // The read carries count 1 and value 0 to every target device.
            CommandSender.send(new CustomizeInfoCommand(callback, 1, 0), expireTime, MAC);
        }
    }

    @Override
    public void setCustomizeCountCRC(IBluetoothResultCallback callback, int event, int[] dataArray, int expireTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            // Each value becomes two bytes through intToBytes, so three values give 6 bytes and a
            // count of 7. dataArray must not be null.
            int param = dataArray.length * 2 + 1;
            byte[] data = new byte[dataArray.length * 2];
            for (int i = 0; i < dataArray.length; i++) {
                byte[] value = BluetoothUtils.intToBytes(dataArray[i], 2);
                data[i * 2] = value[0];
                data[i * 2 + 1] = value[1];
            }

            CommandSender.send(new CustomizeInfoCommand(callback, param, (byte) event, data), expireTime, MAC);

        }
    }

    @Override
    public void getCustomizeReply(IBluetoothResultCallback callback, int event, int[] crcArray, int sum, int expireTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }
            byte[] data = null;
            int param = 1;
            // With no CRCs, data stays null and the count is 1. Each CRC adds two bytes, and sum
            // is passed separately.
            if (crcArray != null && crcArray.length > 0) {
                param += crcArray.length * 2;
                data = new byte[crcArray.length * 2];
                for (int i = 0; i < crcArray.length; i++) {
                    byte[] value = BluetoothUtils.intToBytes(crcArray[i], 2);
                    data[i * 2] = value[0];
                    data[i * 2 + 1] = value[1];
                }
            }
            CommandSender.send(new CustomizeListCommand(callback, param, (byte) event, data, sum), expireTime, MAC);
        }
    }

    @Override
    public void setCustomizeReply(IBluetoothResultCallback callback, int event, int successCount, int crc, String msg, int expireTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }

            // The CRC is cut to two bytes. The count is the message byte length plus 4, so a
            // 10-byte message gives 14. A null result from stringToBytes counts as zero bytes.
            byte[] byte_crc = BluetoothUtils.intToBytes(crc, 2);
            byte[] byte_msg = BluetoothUtils.stringToBytes(msg);
            int i = byte_msg == null ? 0 : byte_msg.length;
            CommandSender.send(new CustomizeListCommand(callback, i + 4, (byte) event, (byte) successCount, byte_crc, byte_msg), expireTime, MAC);
        }
    }

    @Override
    public void sendCheckTransparentCommand(IBluetoothResultCallback callback, byte[] Data, int expireTime, String... MAC) {
        // The whole caller array is used as the payload, with its length as the count. The boolean
        // is true for the check form, and Data must not be null.
        CommandSender.send(new TransparentDataCommand(callback, Data.length, Data, true), expireTime, MAC);
    }

    @Override
    public void sendSetTransparentCommand(IBluetoothResultCallback callback, byte[] Data, int expireTime, String... MAC) {
        // The set form differs from the check form only in the false flag.
        CommandSender.send(new TransparentDataCommand(callback, Data.length, Data, false), expireTime, MAC);
    }

    @Override
    public void sendReplyResponse(int event, boolean response, int expireTime, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }

            // event 0 answers a call, anything else a message reply
            event = event == 0 ? -35 : -26;
            // A true response is sent as 0 and false as 1. This command takes no callback, so no
            // result is reported.
            CommandSender.send(new ReplyResponse((byte) event, response ? (byte) 0 : (byte) 1), expireTime, MAC);
        }
    }

    @Override
    public void sendTakePhotoResponse(int event, String... MAC) {
        if (BluetoothLeService.bleDevices != null && BluetoothLeService.bleDevices.size() > 0) {
            if (MAC == null || MAC.length <= 0) {
                MAC = BluetoothLeService.bleDevices.keySet().toArray(new String[0]);
            }

            // This reply always uses a fixed expiry value of 3 rather than a caller value.
            CommandSender.send(new ReplyResponse((byte) -47, (byte) 0), 3, MAC);
        }
    }

    @Override
    public void sendNFCDataResult(int msgFlag, int expireTime, String... MAC) {
        // The NFC and SOS results send the caller's flag as a byte with their own fixed event
        // value, and neither checks for registered devices.
        CommandSender.send(new ReplyResponse((byte) -40, (byte) msgFlag), expireTime, MAC);
    }


    @Override
    public void sendSOSResult(int msgFlag, int expireTime, String... MAC) {
        CommandSender.send(new ReplyResponse((byte) -39, (byte) msgFlag), expireTime, MAC);
    }

    @Override
    public void watchMoveOneOld(IBluetoothResultCallback callback, boolean isIncrement, boolean isDischarging, int step, int expireTime, String... MAC) {
        // The old and new move commands differ only in the final boolean, false here. The "One"
        // form uses WatchMoveOne with count 4, and the "Keep" form uses ConfigCommand with count
        // 3.
        CommandSender.send(new WatchMoveOne(callback, 4, isIncrement ? 1 : 0, isDischarging ? 1 : 0, step, false), expireTime, MAC);
    }

    @Override
    public void watchMoveKeepOld(IBluetoothResultCallback callback, boolean isIncrement, boolean isDischarging, int step, int expireTime, String... MAC) {
        CommandSender.send(new ConfigCommand(callback, 3, isIncrement ? 1 : 0, isDischarging ? 1 : 0, step, false), expireTime, MAC);
    }

    @Override
    public void watchMoveOne(IBluetoothResultCallback callback, boolean isIncrement, boolean isDischarging, int step, int expireTime, String... MAC) {
        CommandSender.send(new WatchMoveOne(callback, 4, isIncrement ? 1 : 0, isDischarging ? 1 : 0, step, true), expireTime, MAC);
    }

    @Override
    public void watchMoveKeep(IBluetoothResultCallback callback, boolean isIncrement, boolean isDischarging, int step, int expireTime, String... MAC) {
        CommandSender.send(new ConfigCommand(callback, 3, isIncrement ? 1 : 0, isDischarging ? 1 : 0, step, true), expireTime, MAC);
    }

    @Override
    public void machineTiming(IBluetoothResultCallback callback, int h, int m, int s, int ms, int day, int expireTime, String... MAC) {
        // Hours, minutes, seconds, milliseconds and day are passed as ints with a fixed count of
        // 7.
        CommandSender.send(new MachineTiming(callback, 7, h, m, s, ms, day), expireTime, MAC);
    }

    @Override
    public void sendOTAPhoto(IBluetoothResultCallback callback, int timeId, byte[] data, byte[] startId, byte[] sum, int expireTime, String... MAC) {
        // OtaPhoto receives timeId and the three arrays directly. No length is computed here.
        CommandSender.send(new OtaPhoto(callback, timeId, data, startId, sum), expireTime, MAC);
    }

    @Override
    public void getPhotoAttribute(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new PhotoCommand(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setPhotoAttribute(IBluetoothResultCallback callback, int startId, int sumId, int countType, String photoid, String camera_number, int expireTime, String... MAC) {
        // Both ids are required; if either is empty, nothing is sent.
        if (TextUtils.isEmpty(photoid) || TextUtils.isEmpty(camera_number))
            return;
        byte[] startByteId = BluetoothUtils.intToBytes(startId, 2);
        byte[] byte_photoid = photoid.getBytes();
        byte[] camera_id = camera_number.getBytes();
        // The count is the photo id bytes plus 6 plus the camera bytes. An 8-byte id and a 4-byte
        // camera number give 18.
        int count_Length = byte_photoid.length + 6 + camera_id.length;
        CommandSender.send(new PhotoCommand(callback, count_Length, startByteId, (byte) sumId, (byte) countType, byte_photoid, camera_id), expireTime, MAC);
    }

    @Override
    public void getWatchPointerPosition(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new ClockPositionCommand(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void setWatchPointerPosition(IBluetoothResultCallback callback, int x1, int x2, int y1, int y2, int expireTime, String... MAC) {
        // Each coordinate is cut to two bytes and passed in the order x1, x2, y1, y2, matching the
        // count of 8.
        byte[] data_x1 = BluetoothUtils.intToBytes(x1, 2);
        byte[] data_x2 = BluetoothUtils.intToBytes(x2, 2);
        byte[] data_y1 = BluetoothUtils.intToBytes(y1, 2);
        byte[] data_y2 = BluetoothUtils.intToBytes(y2, 2);
        CommandSender.send(new ClockPositionCommand(callback, 8, data_x1, data_x2, data_y1, data_y2), expireTime, MAC);
    }

    @Override
    public void setPhoneContact(IBluetoothResultCallback callback, int type, int intent, String name, String number, int expireTime, String... MAC) {
        try {
            byte[] name_data = null;
            byte[] number_data = null;
            if (!TextUtils.isEmpty(name)) {
                name_data = name.getBytes("utf-8");
            }
            if (!TextUtils.isEmpty(number)) {
                number_data = number.getBytes("utf-8");
            }

            // The name is capped at 16 UTF-8 bytes and the number at 30. A 20-byte name and an
            // 11-byte number give 16 + 4 + 11 = 31.
            int name_length = name_data == null ? 0 : name_data.length > 16 ? 16 : name_data.length;
            int number_length = number_data == null ? 0 : number_data.length > 30 ? 30 : number_data.length;

            byte[] data = null;
            // When both fields are empty, data stays null and only the four header bytes are
            // counted.
            if (number_length > 0 || name_length > 0) {
                data = new byte[name_length + number_length];
                if (name_data != null)
                    System.arraycopy(name_data, 0, data, 0, name_length);
                if (number_data != null)
                    System.arraycopy(number_data, 0, data, name_length, number_length);
            }

            CommandSender.send(new PhoneContact(callback, name_length + 4 + number_length, (byte) type, (byte) intent, (byte) name_length, (byte) number_length, data), expireTime, MAC);

        } catch (Exception e) {
            // An encoding failure is only printed, and no command is sent.
            e.printStackTrace();
        }

    }

    @Override
    public BluetoothVar getBluetoothVarByMAC(String MAC) {
        // Returns null for an empty MAC, a missing or empty map, an unknown device, or a device
        // without a bluetoothVar.
        if (TextUtils.isEmpty(MAC) || BluetoothLeService.bleDevices == null || BluetoothLeService.bleDevices.size() == 0) {
            return null;
        }
        BleDevice bleDevice = BluetoothLeService.bleDevices.get(MAC);
        if (bleDevice != null && bleDevice.bluetoothVar != null) {
            return bleDevice.bluetoothVar;
        }

        return null;
    }

    @Override
    public void clearSendCommand(String... MAC) {
        // Only the listed devices are cleared. Unlike the senders above, an empty list does not
        // mean all devices, so it clears nothing.
        if (MAC != null && MAC.length != 0) {
            for (String s : MAC) {
                BleDevice bleDevice = BluetoothLeService.bleDevices.get(s);
                if (bleDevice != null && bleDevice.commandSender != null)
                    bleDevice.commandSender.clearCommands();
            }
        }
    }

    @Override
    public void getProtocolSet(IBluetoothResultCallback callback, List<Protocol> protocols, int expireTime, String... MAC) {
        // The protocols are encoded with the read flag. If encoding gives null or no bytes,
        // nothing is sent, and the callback never hears of it.
        byte[] data = ProtocolCodec.INSTANCE.encode(protocols, true);
        if (data != null && data.length != 0) {
            CommandSender.send(new ProtocolSet(callback, data.length, true, data), expireTime, MAC);
        }
    }

    @Override
    public void setProtocolSet(IBluetoothResultCallback callback, List<Protocol> protocols, int expireTime, String... MAC) {
        // Same as getProtocolSet, but the list is encoded and sent with the write flag false.
        byte[] data = ProtocolCodec.INSTANCE.encode(protocols, false);
        if (data != null && data.length != 0) {
            CommandSender.send(new ProtocolSet(callback, data.length, false, data), expireTime, MAC);
        }
    }

    @Override
    public void testFlash(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        // The factory test commands take at most one byte: a fixed 0 for the flash and sensor
        // tests, the caller's event for the LCD and touch tests, and 1 or 0 for the shock test.
        CommandSender.send(new FlashTest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void testSensor(IBluetoothResultCallback callback, int expireTime, String... MAC) {
        CommandSender.send(new SensorDataRequest(callback, 1, 0), expireTime, MAC);
    }

    @Override
    public void testLCD(IBluetoothResultCallback callback, int event, int expireTime, String... MAC) {
        CommandSender.send(new LcdTest(callback, 1, (byte) event), expireTime, MAC);
    }

    @Override
    public void testShock(IBluetoothResultCallback callback, boolean canShock, int expireTime, String... MAC) {
        CommandSender.send(new ShockTest(callback, 1, canShock ? (byte) 1 : (byte) 0), expireTime, MAC);
    }

    @Override
    public void testTouch(IBluetoothResultCallback callback, int event, int expireTime, String... MAC) {
        CommandSender.send(new TouchTest(callback, 1, (byte) event), expireTime, MAC);
    }


    @Override
    public void writeWatchID(IBluetoothResultCallback callback, String watch_id, int expireTime, String... MAC) {
        try {
            // The id is encoded as US-ASCII, and the count is its length plus 4. An encoding
            // failure is printed, and nothing is sent.
            byte[] data = watch_id.getBytes("US-ASCII");
            CommandSender.send(new WatchIdWrite(callback, data.length + 4, data), expireTime, MAC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateApollo(String device, String hwVersion, String imageVersion, String[] bins, String imei, String imsi, IUpdateProgressCallBack callback) {
        // The firmware update does not go through CommandSender. It takes no expiry or MAC list,
        // and progress is reported only through the given callback.
        OtaUpdater.INSTANCE.startUpgrade(device, hwVersion, imageVersion, bins, imei, imsi, callback);
    }


}
