package cn.selnorex.bluetoothsdk.app;

import android.content.Context;
import android.text.TextUtils;

import cn.selnorex.bluetoothsdk.control.BluetoothFacade;
import cn.selnorex.bluetoothsdk.control.CallBackRegistry;
import cn.selnorex.bluetoothsdk.control.DeviceControl;
import cn.selnorex.bluetoothsdk.control.DeviceTester;
import cn.selnorex.bluetoothsdk.control.FirmwareUpdater;
import cn.selnorex.bluetoothsdk.control.HealthData;
import cn.selnorex.bluetoothsdk.control.NotificationSender;
import cn.selnorex.bluetoothsdk.control.ScanController;
import cn.selnorex.bluetoothsdk.control.SwitchReminderManager;
import cn.selnorex.bluetoothsdk.control.TransparentPassage;
import cn.selnorex.bluetoothsdk.control.UserProfile;
import cn.selnorex.bluetoothsdk.control.WatchSettings;
import cn.selnorex.bluetoothsdk.util.SdkLog;
import cn.selnorex.bluetoothsdk.interfaces.BluetoothScanCallBack;
import cn.selnorex.bluetoothsdk.interfaces.RemoteControlCommand;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.WeatherData;
import cn.selnorex.ota.util.OtaAppContext;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BluetoothSDK {

    public static String getSDKVersion() {
        return "2.0.3";
    }

    /**
     * 注册手表遥控事件回调，如拍照,查找手机,音量控制等事件
     *
     * @param remoteControlCommand 如果为null,将释放手表遥控事件监听。
     * @deprecated 将弃用，请依次用以下函数代替
     * @see #setTakePhotoCallBack(ResultCallBack)
     * @see #setFindPhoneCallBack(ResultCallBack)
     * @see #setMusicCallBack(ResultCallBack)
     * @see #setVolumeCallBack(ResultCallBack)
     */
    @Deprecated
    public static void initRemoteControl(RemoteControlCommand remoteControlCommand) {
        // Null clears the remote control listener, as the method documentation states.
        CallBackRegistry.INSTANCE.setRemoteControlCommand(remoteControlCommand);
    }

    public static void setMusicCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setMusicCallBack(callBack);
    }

    public static void setTakePhotoCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setTakePhotoCallBack(callBack);
    }

    public static void setFindPhoneCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setFindPhoneCallBack(callBack);
    }

    public static void setVolumeCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setVolumeCallBack(callBack);
    }

    public static void setPhoneCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setPhoneCallBack(callBack);
    }

    public static void setSMSReplyCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setSMSReplyCallBack(callBack);
    }

    public static void setUploadNFCCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setUploadNFCCallBack(callBack);
    }

    public static void setSendSOSCallBack(ResultCallBack callBack) {
        CallBackRegistry.INSTANCE.setSendSOSCallBack(callBack);
    }

    /**
     * When isSet is false the callback is replaced with null before it is passed on, so the same
     * call both registers and clears the real-time heart rate listener.
     */
    public static void setRealHeartRateCallBack(ResultCallBack callBack, boolean isSet) {
        if (!isSet) {
            callBack = null;
        }
        BluetoothFacade.INSTANCE.startRealTimeHeartRate(callBack);
    }


    /**
     * 透传通道,接收手表返回的透传指令,需要在主线程中运行
     */
    public static void setTransparentPassageCallBack(ResultCallBack callBack) {
        // The callback replaces any one set before; passing null is forwarded as it is.
        TransparentPassage.INSTANCE.setCallBack(callBack);
    }

    /**
     * SDK初始化
     *
     * @return 初始化结果, 初始化失败将无法正常调用该SDK中其余方法
     */
    public static boolean initSDK(Context context) {
        // The callback registry, the OTA context and the log printer are set up before the facade,
        // so they are ready by the time the facade starts with the same context.
        CallBackRegistry.INSTANCE.init();
        OtaAppContext.INSTANCE.init(context);
        SdkLog.initLogPrinter();
        // Only the facade's result is returned; the three earlier steps report no outcome.
        return BluetoothFacade.INSTANCE.init(context);
    }

    /**
     * 扫描蓝牙设备(默认超时时间30秒)
     *
     * @param scanCallBack 扫描设备回调
     * @param name         需要扫描的蓝牙设备名,如果传null,则会扫描所有设备
     * @return true - 启动扫描命令
     */
    public static boolean startScan(BluetoothScanCallBack scanCallBack, String name) {
        // Uses the default scan time of 30 seconds.
        return startScan(scanCallBack, name, 30);
    }

    /**
     * 扫描蓝牙设备
     *
     * @param scanCallBack 扫描设备回调
     * @param name         需要扫描的蓝牙设备名,如果传null,则会扫描所有设备
     * @param scanTime     扫描时长,单位:秒
     * @return true - 启动扫描命令
     */
    public static boolean startScan(BluetoothScanCallBack scanCallBack, String name, int scanTime) {
        return ScanController.INSTANCE.startScan(scanCallBack, name, scanTime);
    }

    /**
     * 停止扫描命令，在连接的情况下使用
     *
     * @return true - 停止扫描命令
     */
    public static boolean stopScan() {
        // Passes false to the scan controller; this public call always uses that form.
        return ScanController.INSTANCE.stopScan(false);
    }

    /**
     * 连接到对应MAC地址的蓝牙设备
     *
     * @param resultCallBack    连接某一蓝牙设备,连接成功或失败返回
     * @param deviceMACAddress 设备MAC地址
     */
    public static void connectByMAC(ResultCallBack resultCallBack, String deviceMACAddress) {
        // The outcome is reported through the callback, not a return value.
        BluetoothFacade.INSTANCE.connect(resultCallBack, deviceMACAddress);
    }

    /**
     * 断开手表蓝牙连接
     *
     * @param resultCallBack 连接某一蓝牙设备,连接成功或失败返回。
     */
    public static void disConnect(ResultCallBack resultCallBack) {
        BluetoothFacade.INSTANCE.disconnect(resultCallBack);
    }

    /**
     * 是否连接手表，用于查询当前连接状态，该失败是系统回调结果，不保证完全准确。
     *
     * @return true 连接状态
     */
    public static boolean isConnected() {
        // Reflects the state the system last reported, so it can lag behind the real link.
        return BluetoothFacade.INSTANCE.isConnected();
    }

    /**
     * 获取设备的SN码。
     *
     * @param resultCallBack 成功包含 String 结果
     */
    public static void getSN(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryWatchId(resultCallBack);
    }

    /**
     * 获取设备版本号
     *
     * @param resultCallBack 成功包含 DeviceVersion 结果 ，httpUrlSuffix 为服务器提供后缀,用来拼接升级包下载链接拉取升级包
     */
    public static void getDeviceVersion(final ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryVersion(resultCallBack);
    }

    /**
     * 获取设备系统当前时间
     *
     * @param resultCallBack 成功包含 Calender 结果
     */
    public static void getDeviceTime(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryDateTime(resultCallBack);
    }

    /**
     * 设置设备时间,同步设备时间
     *
     * @see #setDeviceTime(ResultCallBack, Calendar)
     */
    public static void setDeviceTime(ResultCallBack resultCallBack, int year, int month, int day, int hour, int minute, int second) {
        // Fills the display settings with fixed values: 24-hour format (0), date format 1,
        // distance unit 8 and temperature unit 0, then sends them with the time.
        setDeviceTime(resultCallBack, year, month, day, hour, minute, second, 0, 1, 8, 0);
    }

    /**
     * 设置设备时间,同步设备时间
     *
     * @param resultCallBack   成功返回 true
     * @param calendar         需要设置的时间
     */
    public static void setDeviceTime(ResultCallBack resultCallBack,Calendar calendar) {
        // Each field is read from the Calendar and passed to the six-field form, with the zero-based
        // month moved to 1-12, so the display settings also get the fixed values from that form.
        setDeviceTime(resultCallBack, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }

    /**
     * 设置设备时间,同步设备时间
     *
     * @param resultCallBack   成功返回 true
     * @param year             设置的年份,范围(2000-2255)
     * @param month            设置月份,范围(1-12)
     * @param day              设置日,范围(1-31)
     * @param hour             设置小时,范围(0-23)
     * @param minute           设置分钟,范围(0-59)
     * @param second           设置秒,范围(0-59)
     * @param hourFormatEx     设置时间格式 （0, 24小时制 (默认)； 1, 12小时制）
     * @param dateFormatEx     设置Date格式 （0, YY/MM/DD (默认)；1, MM/DD/YY；2, DD/MM/YY)
     * @param distanceUnitEx   手表显示的距离单位 （0, miles；1, km）
     * @param temperatureUnitEx  温度单位 （0，摄氏度，1，华氏度）  设置Temperature格式
     */
    public static void setDeviceTime(ResultCallBack resultCallBack, int year, int month, int day, int hour, int minute, int second,
                                      int hourFormatEx, int dateFormatEx, int distanceUnitEx,int temperatureUnitEx) {
        WatchSettings.INSTANCE.setDateTime(resultCallBack, year, month, day, hour, minute, second, hourFormatEx, dateFormatEx, distanceUnitEx, temperatureUnitEx);
    }

    /**
     * 获取当前表盘模式及其样式
     *
     * @param resultCallBack 成功返回 WatchFaceModeData 结果
     */
    private static void getTimeSurface(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryTimeSurface(resultCallBack);
    }

    /**
     * @param callBack     成功返回 true 结果
     * @param watchFaceID  要设置的表盘 ID
     * @param moveMode     要设置的时间模式 (分情况)
     * @param distance     要设置的步距离显示格式  (保留参数)
     * @param temperature  要设置的温度单位  (保留参数)
     * @param displayMode 步数显示格式 （步）
     * @param date4048      要设置的4048 表盘日期   (保留参数)
     * @param step          要设置的步数   (保留参数)
     * @param calorie        要设置卡路里  (保留参数)
     */
    private static void setTimeSurface(ResultCallBack callBack, int watchFaceID, int moveMode, int distance, int temperature, int displayMode, int date4048, int step, int calorie) {
        // TYPE_SET_TIME_SURFACE goes in as the callback id, ahead of the caller's values.
        WatchSettings.INSTANCE.setTimeSurface(callBack, ResultCallBack.TYPE_SET_TIME_SURFACE, watchFaceID, moveMode, distance, temperature, displayMode, date4048, step, calorie);
    }

    /**
     * 设置12/24小时制
     *
     * @param resultCallBack 成功返回 true
     * @param hourFormat24   true-24小时制  false-12小时制
     */
    public static void setTimeFormat(ResultCallBack resultCallBack, boolean hourFormat24) {
        // Maps the flag to the watch's code: 24-hour becomes 1 and 12-hour becomes 2.
        WatchSettings.INSTANCE.setTimeFormat(resultCallBack, hourFormat24 ? 1 : 2);
    }

    /**
     * 设置时间制
     *
     * @param resultCallBack 成功返回 true
     * @param hourFormat24   true-24小时制  false-12小时制
     * @param dateFormatEx   日期样式(年月日格式  1 - yy/mm/dd  2 - mm/dd/yy  3 - dd/mm/yy)
     */
    public static void setTimeFormatAndStyle(ResultCallBack resultCallBack, boolean hourFormat24, int dateFormatEx) {
        // Same mapping as setTimeFormat: 24-hour is sent as 1 and 12-hour as 2, with the date
        // style passed through unchanged.
        WatchSettings.INSTANCE.setBackgroundStyle(resultCallBack, hourFormat24 ? 1 : 2, dateFormatEx);
    }

    private static void getPrimarySurfaceDisplay(ResultCallBack resultCallBack) {
    }

    private static void setPrimarySurfaceDisplay(ResultCallBack resultCallBack, byte[] settingData) {
    }

    /**
     * 获取屏幕亮度
     *
     * @param resultCallBack 成功返回 Integer 结果
     */
    public static void getScreenBrightness(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryScreenBrightness(resultCallBack);
    }

    /**
     * 设置屏幕亮度
     *
     * @param resultCallBack 成功返回 true
     * @param brightness     设置的亮度  起始：1  终结：10
     */
    public static void setScreenBrightness(ResultCallBack resultCallBack, int brightness) {
        // Closing the sensor passes null, so the registry stops forwarding sensor data; opening
        // registers the caller's callback.
        WatchSettings.INSTANCE.setScreenBrightness(resultCallBack, brightness);
    }

    /**
     * 获取手表电量
     *
     * @param resultCallBack 成功返回 Integer 结果,范围(0-100)
     */
    public static void getBatteryPower(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryBatteryPower(resultCallBack);
    }

    private static void getVolume(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryVolume(resultCallBack);
    }

    private static void setVolume(ResultCallBack resultCallBack, int volume) {
        WatchSettings.INSTANCE.setVolume(resultCallBack, volume);
    }

    private static void getShockMode(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryShockMode(resultCallBack);
    }

    private static void setShockMode(ResultCallBack resultCallBack, int type, int pattern) {
        WatchSettings.INSTANCE.setShockMode(resultCallBack, type, pattern);
    }

    /**
     * 获取手表语言
     *
     * @param resultCallBack 成功返回 String 结果,例如:en(美语),zh-rCN(简体中文),zh-rTW(繁体中文),zh-rHK(香港繁体),pt-rBR(巴西语),es(西班牙语),id-rID(印尼语),ar(阿拉伯语)
     */
    public static void getLanguage(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryLanguage(resultCallBack);
    }

    /**
     * 设置手表语言
     *
     * @param resultCallBack 成功返回 true
     * @param language       支持 en(美语),zh-rCN(简体中文),zh-rTW(繁体中文),zh-rHK(香港繁体),pt-rBR(巴西语),es(西班牙语),id-rID(印尼语),ar(阿拉伯语)
     */
    public static void setLanguage(ResultCallBack resultCallBack, String language) {
        WatchSettings.INSTANCE.setLanguage(resultCallBack, language);
    }

    /**
     * 获取手表单位
     *
     * @param resultCallBack 成功返回 Integer 结果,  0:公制(默认)  1:英制
     */
    public static void getUnit(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryUnit(resultCallBack);
    }

    /**
     * 设置手表单位
     *
     * @param resultCallBack 成功返回 true
     * @param unit           设置单位   0:公制(默认)  1:英制
     */
    public static void setUnit(ResultCallBack resultCallBack, int unit) {
        WatchSettings.INSTANCE.setUnit(resultCallBack, unit);
    }

    /**
     * 恢复出厂设置
     *
     * @param resultCallBack 成功返回 true
     */
    public static void restoreFactory(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.restoreFactorySettings(resultCallBack);
    }

    /**
     * 固件升级
     * 回调responeObject 的ota_status 表明当前的升级状态，业务层可根据升级状态完成不同的业务。
     * @param resultCallBack  1000, haveNewVersion: 有新的版本　；　1001, noNewVersion: 没有新的版本；
     *                   1002, Start checking：开始查询最新版本 ；  1003, checking：正在查询最新版本；
     *                   1004，downloading：正在下载新的升级包;    1005,downladFail: 下载最新的升级包失败
     *                   1006,upgrading：正在升级到最新固件 ;   1007, start upgrade:开始升级 ；
     *                   1008，upgradefail:  升级失败；   1009，upgradesuccess：升级成功
     *                   1010,wearOS_Watch: WearOS手表，手机端无法对其升级
     * @param deviceType   设备类型
     * @param httpHeader   http请求头
     * @param result       结果后缀,该参数是服务器信息携带返回，固件升级成功后用此参数来更新固件号
     * @param checkUrl     版本检测地址
     * @param downloadUrl  升级固件下载地址
     */
    public static void startUpdate(ResultCallBack resultCallBack, String deviceType, String httpHeader, String result, String checkUrl, String downloadUrl, String version) {
        // The arguments are forwarded in the order updateNordic declares them, with null placed in
        // the fourth position.
        updateNordic(resultCallBack, deviceType, httpHeader, null, result, checkUrl, downloadUrl, version);
    }

    /**
     * 固件升级(Apollo...)
     *
     * @param resultCallBack 固件升级结果回调,Apollo固件升级时responeObject 的ota_status
     *                      1000 : "固件开始升级",
     *                      1001 : "没有版本需要升级",
     *                      1002 : "固件传输中",
     *                      2000 : "固件开始校验",
     *                      2001 : "固件校验成功",
     *                      2002 : "固件校验失败",
     *                      2003 : "固件升级失败",
     *                      2004 : "升级长时间无响应，请尝试重新打开固件升级功能"
     * @param firmwareFileData  固件二进制源文件数据byte[]
     * @param version           版本号,只针对Apollo设备
     * @param macAddress        需要升级的设备MAC地址
     * @param controlGarden     升级参数 00->FirmwareType(0：皮肤；1：固件)
     * @param deviceType        设备类型
     */
    public static void startUpdate(ResultCallBack resultCallBack, String firmwareFileData, String version, String[] macAddress, String controlGarden, String deviceType) {
        // A null is passed in the url position, so this form never gives the updater a url.
        updateApollo(resultCallBack, firmwareFileData, version, null, macAddress, controlGarden, deviceType);
    }

    /**
     * 进入固件升级模式。
     * @param resultCallBack
     */
    public static void enterUpdateMode(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.startUpdateMode(resultCallBack);
    }

    /**
     * 进入固件升级模式。
     * @param resultCallBack
     */
    public static void enterUpdateMode(ResultCallBack resultCallBack, String filePath, String result, String checkUrl) {
        WatchSettings.INSTANCE.startUpdateModeWithFiles(resultCallBack, filePath, result, checkUrl);
    }

    /**
     * 进入固件升级模式。
     * @param resultCallBack
     */
    public static void enterUpdateMode(ResultCallBack resultCallBack, String url) {
        // With a null or empty url this falls back to the plain entry into update mode, passing a
        // null callback; otherwise the url form is used with the caller's callback.
        if (TextUtils.isEmpty(url)) {
            enterUpdateMode(null);
        } else {
            WatchSettings.INSTANCE.startUpdateModeWithFile(resultCallBack, url);
        }
    }

    /**
     * 查询当前震动强度。
     * @param resultCallBack IntegerarrayList:[0]:RightOneStrength
     *                                        [1]:RightSeveralStrength
     *                                        [2]:RightCallStrength
     *                                        [3]:RightAlermStrength
     *                                        [4]:RightSedentary
     *                                        [5]:RightCustomize
     *                                        [6]:RightZoneType1
     *                                        [7]:RightZoneType2
     *                                        [8]:RightZoneType3
     *                                        [9]:RightZoneType4
     *                                        [10]:LeftOneStrength
     *                                        [11]:LeftSeveralStrength
     *                                        [12]:LeftCallStrength
     *                                        [13]:LeftAlermStrength
     *                                        [14]:LeftSedentary
     *                                        [15]:LeftCustomize
     *                                        [16]:LeftZoneType1
     *                                        [17]:LeftZoneType2
     *                                        [18]:LeftZoneType3
     *                                        [19]:LeftZoneType4
     */
    public static void getShockStrength(ResultCallBack resultCallBack){
        WatchSettings.INSTANCE.queryShockStrength(resultCallBack);
    }


    /**
     * 设置震动强度。
     */
    public static void setShockStrength(ResultCallBack resultCallBack, int rightCallStrengthEx){
        WatchSettings.INSTANCE.setShockStrength(resultCallBack, rightCallStrengthEx);
    }

    private static void getWorkMode(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryWorkMode(resultCallBack);
    }

    private static void setWorkMode(ResultCallBack resultCallBack, int value) {
        WatchSettings.INSTANCE.setWorkMode(resultCallBack, value);
    }

    /**
     * 获取屏幕延时亮屏时间
     *
     * @param resultCallBack 成功返回 Integer 结果
     */
    public static void getBrightScreenTime(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryBrightScreenTime(resultCallBack);
    }

    /**
     * 获取表盘的ID号和CRC值
     *
     * @param resultCallBack 成功返回 SparseIntArray 结果, Key: ID  Value: CRC
     */
    public static void getCustomizeWatchFaceCRCOrID(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryWatchFaceCrcAndId(resultCallBack);
    }

    /**
     * 通过CRC删除表盘
     *
     * @param resultCallBack 成功返回 true
     * @param crc            表盘CRC
     */
    public static void deleteOneCustomizeWatchFace(ResultCallBack resultCallBack, String crc) {
        // Deletes by CRC string; the int overload deletes by ID.
        WatchSettings.INSTANCE.deleteWatchFaceByHex(resultCallBack, crc);
    }

    /**
     * 通过ID删除表盘
     *
     * @param resultCallBack 成功返回 true
     * @param id             表盘ID
     */
    public static void deleteOneCustomizeWatchFace(ResultCallBack resultCallBack, int id) {
        WatchSettings.INSTANCE.deleteWatchFaceById(resultCallBack, id);
    }

    /**
     * 全部删除表盘
     */
    public static void deleteAllCustomizeWatchFace(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.deleteAllWatchFaces(resultCallBack);
    }

    /**
     * 表盘定制化
     *
     * @param resultCallBack 成功返回 true
     * @param name           上传文件名称, 例(FileName.bin)
     * @param id             上传表盘ID
     * @param crc            设置的CRC
     * @param size           文件大小
     * @param bin            文件数据，用于CRC校验
     * @param isVip          是否VIP表盘， true VIP表盘 ，false 普通表盘
     */
    public static void setCustomizeWatchFace(ResultCallBack resultCallBack, String name, int id, String crc, byte[] size, byte[] bin,
                                             byte[] type, byte[] positionEx, byte[] displayWeekEx, int displayTime, byte[] displayStepsEx,
                                             boolean isVip, byte[] isDistanceEx,byte[] tempTypeEx, byte[] machineFrameDataAttribute) {
        // All arrays and flags are forwarded unchanged and in the same order to the watch
        // settings.
        WatchSettings.INSTANCE.sendWatchFace(resultCallBack, name, id, crc, size, bin, type, positionEx, displayWeekEx, displayTime, displayStepsEx, isVip, isDistanceEx, tempTypeEx, machineFrameDataAttribute);
    }

    /**
     * 设置屏幕延时亮屏时间
     *
     * @param resultCallBack 成功返回 true
     * @param value          亮屏时间(0:总是 4秒 8秒 15秒 30秒)
     */
    public static void setBrightScreenTime(ResultCallBack resultCallBack, int value) {
        WatchSettings.INSTANCE.setBrightScreenTime(resultCallBack, value);
    }

    /**
     * 查询手机推送提醒30分钟后再提醒时间间隔
     *
     * @param resultCallBack 范围(3-30)单位:分钟
     */
    public static void getSnoozeTime(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.querySnoozeTime(resultCallBack);
    }

    /**
     * 设置手机推送提醒30分钟后再提醒时间间隔
     *
     * @param resultCallBack 范围(3-30)单位:分钟
     */
    public static void setSnoozeTime(ResultCallBack resultCallBack, int minute) {
        WatchSettings.INSTANCE.setSnoozeTime(resultCallBack, minute);
    }

    /**
     * 获取手表勿扰模式设置
     *
     * @param resultCallBack 成功返回 DoNotDisturbData 结果
     */
    public static void getDoNotDisturb(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryDoNotDisturb(resultCallBack);
    }

    /**
     * 设置手表勿扰模式
     *
     * @param resultCallBack 成功返回 true
     * @param enable         是否开启勿扰模式
     * @param startHour      勿扰开始时间,范围(0-23)
     * @param startMinute    勿扰开始时间,范围(0-60)
     * @param endHour        勿扰结束时间,范围(0-23)
     * @param endMinute      勿扰结束时间,范围(0-60)
     */
    public static void setDoNotDisturb(ResultCallBack resultCallBack, boolean enable, int startHour, int startMinute, int endHour, int endMinute) {
        WatchSettings.INSTANCE.setDoNotDisturb(resultCallBack, enable, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 获取手表关机设置
     *
     * @param resultCallBack 成功返回 int 结果   0 - 需要长按一定时间才能开关机  1 - 单击电源键锁屏唤醒
     */
    public static void getPowerOffMode(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryPowerOffMode(resultCallBack);
    }

    /**
     * 设置手表关机设置
     *
     * @param resultCallBack 成功返回 true
     * @param value          0：需要关机，单击唤醒屏幕 1：需设备长按两秒开关机, 单击点亮屏幕
     */
    public static void setPowerOffMode(ResultCallBack resultCallBack, int value) {
        WatchSettings.INSTANCE.setPowerOffMode(resultCallBack, value);
    }

    /**
     * 获取手表或者手机第二时区
     *
     * @param resultCallBack 成功返回 TimeZoneData 结果
     */
    public static void getSecondTimeZone(ResultCallBack resultCallBack) {
        WatchSettings.INSTANCE.queryTimeZone(resultCallBack);
    }

    /**
     * 设置手表或者手机第二时区
     *
     * @param resultCallBack 成功返回 true
     * @param hour           时区时，范围(-12 - 12)
     * @param minute         时区分，范围(0, 30, 45)
     * @param region         地区代码 Asia/Shanghai
     * @param timeZoneHour   应付支持半小时时区 (保留参数)
     */
    public static void setSecondTimeZone(ResultCallBack resultCallBack, int hour, int minute, int region,String timeZoneHour) {
        // region and timeZoneHour are forwarded unchanged alongside the hour and minute offset.
        WatchSettings.INSTANCE.setTimeZone(resultCallBack, hour, minute, region, timeZoneHour);
    }

    /**
     * 进入实时心率测试
     * @param resultCallBack
     * @param enable
     */
    public static void jumpToRealHeartRate(ResultCallBack resultCallBack, boolean enable) {
        // Mode 3 is the real-time heart rate mode; enable turns it on or off.
        WatchSettings.INSTANCE.sendControlCommand(resultCallBack, 3, enable);
    }

    /**
     * 进入实时心率测试
     * @param resultCallBack
     * @param enable
     */
    public static void jumpToRealHeartRateOld(ResultCallBack resultCallBack, boolean enable) {
        WatchSettings.INSTANCE.findDevice(resultCallBack, enable);
    }

    /**
     * 获取活动自动切换菜单 设置
     *
     * @param resultCallBack
     */
    public static void getActivityTracking(ResultCallBack resultCallBack) {
        // Queries mode switch 0, which this SDK reads as the activity tracking setting.
        WatchSettings.INSTANCE.queryTrackingStatus(resultCallBack, 0);
    }

    /**
     * 设置活动自动切换菜单
     *
     * @param resultCallBack
     * @param enable         开关
     */
    public static void setActivityTracking(ResultCallBack resultCallBack, boolean enable) {
        // Activity tracking is sent as mode 10 when enabled and mode 9 when disabled, always with
        // the flag false.
        WatchSettings.INSTANCE.sendControlCommand(resultCallBack, enable ? 10 : 9, false);
    }

    public static void getAnalogMode(ResultCallBack resultCallBack) {

        WatchSettings.INSTANCE.queryAnalogMode(resultCallBack);
    }

    public static void setAnalogMode(ResultCallBack resultCallBack, int analogMode, boolean value) {

        WatchSettings.INSTANCE.setAnalogMode(resultCallBack, analogMode, value);
    }

    public static void getSpecificApplicationUnit(ResultCallBack resultCallBack) {

        WatchSettings.INSTANCE.querySpecificApplicationUnit(resultCallBack);
    }

    public static void setSpecificApplicationUnit(ResultCallBack resultCallBack, int distanceUnitValue, int weightUnitValue, int temperatureUnitValue) {

        WatchSettings.INSTANCE.setSpecificApplicationUnit(resultCallBack, distanceUnitValue, weightUnitValue, temperatureUnitValue);
    }

    public static void getUserInfo(ResultCallBack resultCallBack){
        UserProfile.INSTANCE.queryUserInfo(resultCallBack);
    }

    public static void setUserInfo(ResultCallBack resultCallBack,int gender ,int height ,int weight ,int birthday){
        UserProfile.INSTANCE.setUserInfo(resultCallBack, gender, height, weight, birthday);
    }

    public static void getUsageHabits(ResultCallBack resultCallBack){
        UserProfile.INSTANCE.queryUsageHabits(resultCallBack);
    }

    public static void setUsageHabits(ResultCallBack resultCallBack, int dominantHand) {
        UserProfile.INSTANCE.setUsageHabits(resultCallBack, dominantHand);
    }

    public static void getGoalSetting(ResultCallBack resultCallBack){
        HealthData.INSTANCE.queryGoalSetting(resultCallBack);
    }

    public static void setStepGoal(ResultCallBack resultCallBack, int steps) {
        // Goal type 0 is used for steps.
        HealthData.INSTANCE.setGoal(resultCallBack, 0, steps);
    }

    public static void setCaloriesGoal(ResultCallBack resultCallBack, int calories) {
        // Goal type 1 is used for calories.
        HealthData.INSTANCE.setGoal(resultCallBack, 1, calories);
    }

    public static void setDistanceGoal(ResultCallBack resultCallBack, int distance) {
        // Goal type 2 is used for distance.
        HealthData.INSTANCE.setGoal(resultCallBack, 2, distance);
    }

    public static void setSleepGoal(ResultCallBack resultCallBack, int duration) {
        // Goal type 3 is used for sleep duration.
        HealthData.INSTANCE.setGoal(resultCallBack, 3, duration);
    }

    public static void setSportTimeGoal(ResultCallBack resultCallBack, int duration) {
        // Goal type 4 is used for sport time.
        HealthData.INSTANCE.setGoal(resultCallBack, 4, duration);
    }

    public static void getSportSleepMode(ResultCallBack resultCallBack){
        HealthData.INSTANCE.querySportSleepMode(resultCallBack);
    }


    /**
     * 同步某时间段内运动睡眠总个数，查询同步数据时使用
     * 返回 整数 运动数据总个数
     *
     * @param resultCallBack
     */
    public static void getAllSportTypeCount(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryAllSportTypeCount(resultCallBack);
    }

    /**
     * 删除运动数据
     *
     * @param resultCallBack
     */
    public static void deleteSportData(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.deleteSportData(resultCallBack);

    }

    /**
     * 查询某段时间内运动数据
     * 返回 一天运动数据SportSetData;
     * int date; 运动日期
     * String typeString; 04—Course  05—Run ……
     * int calories; 千卡
     * int distance; 厘米
     * int step;
     * int heartRate; 每分钟心跳次数
     * int year; 年（偏移值）
     * int monthOfYear; 月（偏移值）
     * int dayOfMonth; 日（偏移值）
     * int hourOfDay; 小时（偏移值）
     * int minute; 分钟（偏移值）
     * int second; 秒（偏移值）
     * List<SportSetDatail> sportSetDatails; 一次运动的详细数据
     * 每mDetailSport int year; 年（偏移值）
     * int monthOfYear; 月（偏移值
     * int dayOfMonth; 日（偏移值）
     * int hourOfDay; 小时（偏移值）
     * int minute; 分钟（偏移值）
     * int second; 秒（偏移值）
     * int step; 步数
     * int distance; 厘米
     * int calories; 千卡
     * int heartRate; 心跳次数
     * int durationTime; 持续的时间
     * int pace; 每千米配速
     *
     * @param resultCallBack 运动数据
     */
    public static void getSportData(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.querySportData(resultCallBack);
    }

    public static void deleteSleepData(ResultCallBack resultCallBack){
        HealthData.INSTANCE.deleteSleepData(resultCallBack);
    }

    public static void getSleepData(ResultCallBack resultCallBack){
        HealthData.INSTANCE.querySleepData(resultCallBack);
    }

    /**
     * 显示主界面option value (保留参数)
     */
    private static void getDeviceDisplay(ResultCallBack resultCallBack) {
   
    }

    /**
     * 获取零点收缩率
     *
     * @param resultCallBack 成功返回 List:List<AutoSleepData> ret  AutoSleepData结果 参考:AutoSleepData.java
     */
    public static void getAutoSleep(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryAutoSleep(resultCallBack);
    }

    /**
     * 设置零点收缩率
     *
     * @param resultCallBack 成功返回 true
     * @param hour           0点收缩时间 (hour)
     * @param minute         0点收缩时间 (minute)
     * @param year           0点收缩时间 (year)
     * @param month          0点收缩时间 (month)
     * @param day            0点收缩时间 (day)
     */
    public static void setAutoSleep(ResultCallBack resultCallBack, int hour, int minute, int year, int month, int day) {
        HealthData.INSTANCE.setAutoSleep(resultCallBack, hour, minute, year, month, day);
    }

    /**
     * 获取某个时间段内所有有效心率样本的个数
     *
     * @param resultCallBack 成功返回 int 总数
     */
    public static void getTotalHeartRateCount(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryTotalHeartRateCount(resultCallBack);
    }

    /**
     * 删除心率数据
     * @param resultCallBack
     */
    public static void deleteHeartRateData(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.deleteHeartRateData(resultCallBack);
    }

    /**
     * 批量获取心率数据
     *
     * @param resultCallBack 成功返回 ArrayList<HeartRateDatas> 心率数据，详情参考 HeartRateDatas
     */
    public static void getHeartRateData(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryHeartRateData(resultCallBack);
    }

    /**
     * 获取自动测量心率频率
     *
     * @param resultCallBack 成功返回 Integer 频率
     */
    public static void getAutoHeartRateFrequency(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryAutoHeartRateFrequency(resultCallBack);
    }

    /**
     * 设置自动测量心率频率
     *
     * @param resultCallBack 成功返回 true
     * @param frequency      频率( 起始值 1 终止值 4 0- 仅手动，  1- 10分钟， 2- 30分钟,  3- 一小时,  4- 手动和自动开启)
     */
    public static void setAutoHeartRateFrequency(ResultCallBack resultCallBack, int frequency) {
        HealthData.INSTANCE.setAutoHeartRateFrequency(resultCallBack, frequency);
    }

    /**
     * 获取心率提醒阈值
     *
     * @param resultCallBack 成功返回 HeartRateWarn
     *                       {
     *                       int onOff; //off 关闭 on：开启
     *                       int maxHeartRate; //最大心率值
     *                       int minHeartRate; //最小心率值
     *                       }
     */
    public static void getHeartRateAlarmThreshold(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryHeartRateAlarmThreshold(resultCallBack);
    }

    /**
     * 设置心率提醒阈值
     *
     * @param resultCallBack 成功返回 true
     * @param onOff          off 关闭 on：开启
     * @param maxHeartRate   最大心率值
     * @param minHeartRate   最小心率值
     */
    public static void setHeartRateAlarmThreshold(ResultCallBack resultCallBack, int onOff, int maxHeartRate, int minHeartRate) {
        HealthData.INSTANCE.setHeartRateAlarmThreshold(resultCallBack, onOff, maxHeartRate, minHeartRate);
    }

    public static void getInactivityAlert(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryInactivityAlert(resultCallBack);
    }

    public static void setInactivityAlert(ResultCallBack resultCallBack, boolean enable, int startHour,
                                               int startMinute, int endHour, int endMinute, int leastTime, int repeatInterval, int interval) {
        HealthData.INSTANCE.setInactivityAlert(resultCallBack, enable, startHour, startMinute, endHour, endMinute, leastTime, repeatInterval, interval);
    }

    public static void getCaloriesType(ResultCallBack resultCallBack) {
        HealthData.INSTANCE.queryCaloriesType(resultCallBack);
    }

    public static void setCaloriesType(ResultCallBack resultCallBack, boolean isActive) {
        HealthData.INSTANCE.setCaloriesType(resultCallBack, isActive);
    }

    /**
     * 向手表发送来电通知 Android使用,若不使用来电功能
     *
     * @param resultCallBack 成功返回 true
     * @param name           来去电人姓名
     */
    public static void sendIncomeCall(ResultCallBack resultCallBack, String name) {
        NotificationSender.INSTANCE.sendIncomeCall(resultCallBack, name);
    }

    /**
     * 向手表发送 OFF-Hook 电话状态 Android使用,若不使用来电功能
     */
    public static void sendOffHook(ResultCallBack resultCallBack) {
        NotificationSender.INSTANCE.sendOffHook(resultCallBack);
    }

    /**
     * 向手表发送错过电话 Android使用,若不使用来电功能
     *
     * @param resultCallBack 成功返回 true
     * @param name           来去电人姓名
     * @param flag           type
     */
    public static void sendMissCall(ResultCallBack resultCallBack, String name, int flag) {
        NotificationSender.INSTANCE.sendMissCall(resultCallBack, name, flag);
    }

    /**
     * 向手表发送短消息 Android使用,若不使用信息推送功能
     *
     * @param resultCallBack 成功返回 true
     * @param number         电话号码
     * @param content        短信内容
     * @param time           短信时间
     * @param flag           type
     */
    public static void sendSMS(ResultCallBack resultCallBack, String number, String content, Date time, int flag) {
        NotificationSender.INSTANCE.sendSMS(resultCallBack, number, content, time, flag);
    }

    /**
     * 向手表发送社交信息 Android使用,若不使用信息推送功能
     *
     * @param resultCallBack 成功返回 true
     * @param number         电话号码
     * @param content        短信内容
     * @param time           短信时间
     * @param smFlag         short message type
     * @param seFlag         setting type 开关位 是否推送该类型
     */
    public static void sendSocial(ResultCallBack resultCallBack, String number, String content, Date time, int smFlag, int seFlag) {
        NotificationSender.INSTANCE.sendSocial(resultCallBack, number, content, time, smFlag, seFlag);
    }

    /**
     * 向手表发送新消息条数（废弃）, 替换为 {@link BluetoothSDK#sendMessagePushEx(ResultCallBack,String,String,Date,int,int)}
     *
     * @param resultCallBack 成功返回 true
     * @param flag           短信flag
     * @param smsCount       未读取短信个数
     */
    private static void sendMessageCount(ResultCallBack resultCallBack, int flag, int smsCount) {
    }

    /**
     * 向手表发送邮箱信息 Android使用,若不使用信息推送功能（废弃）, 替换为 {@link BluetoothSDK#sendMessagePushEx(ResultCallBack,String,String,Date,int,int)}
     *
     * @param resultCallBack 成功返回 true
     * @param number         邮箱地址
     * @param content        邮箱内容
     * @param time           邮箱时间
     * @param flag           type
     */
    private static void sendEmail(ResultCallBack resultCallBack, String number, String content, Date time, int flag) {
    }

    /**
     * 向手表发送邮箱信息条数 Android使用,若不使用信息推送功能
     *
     * @param resultCallBack 成功返回 true
     * @param emailCount     未读取邮件个数
     */
    public static void sendEmailCount(ResultCallBack resultCallBack, int emailCount) {
        NotificationSender.INSTANCE.sendEmailCount(resultCallBack, emailCount);
    }
    
    /**
     * 向手表发送日历信息 Android使用,若不使用信息推送功能（废弃）, 替换为 {@link BluetoothSDK#sendMessagePushEx(ResultCallBack,String,String,Date,int,int)}
     *
     * @param resultCallBack 成功返回 true
     * @param number         日历标题
     * @param time           日历时间
     * @param flag           type
     */
    private static void sendCalendar(ResultCallBack resultCallBack, String number, Date time, int flag) {
        // Kept private; it is not part of the public API of this class.
        NotificationSender.INSTANCE.sendCalendar(resultCallBack, number, time, flag);
    }

    /**
     * 向手表发送未来一周/月需要参加的日历个数 Android使用,若不使用信息推送功能
     *
     * @param resultCallBack 传回true或false, 其中true表示发送成功，false表示发送失败
     * @param count          需要参加日历的个数
     */
    public static void sendCalendarCount(ResultCallBack resultCallBack, int count) {
        NotificationSender.INSTANCE.sendCalendarCount(resultCallBack, count);
    }

    /**
     * 发送消息推送消息
     *
     * @param resultCallBack 成功返回 true
     * @param number         电话号码
     * @param content        消息内容
     * @param time           消息时间
     * @param flag           type
     * @param entryType      项目来源
     */
    public static void sendMessagePushEx(ResultCallBack resultCallBack, String number, String content, Date time, int flag, int entryType) {
        NotificationSender.INSTANCE.sendMessagePushEx(resultCallBack, number, content, time, flag, entryType);
    }


    /**
     * 发送天气参数
     *
     * @param resultCallBack 回调
     * @param list           天气数组参数
     * @param temperatureFormat 温度显示格式
     */
    public static void sendWeather(ResultCallBack resultCallBack, List<WeatherData> list , String temperatureFormat) {
        NotificationSender.INSTANCE.sendWeather(resultCallBack, list, temperatureFormat);
    }

    public static void getSwitchSetting(ResultCallBack resultCallBack){
        SwitchReminderManager.INSTANCE.querySwitchSetting(resultCallBack);
    }

    /**
     * 根据对应类型打开关闭提醒
     *
     * @param resultCallBack 回调
     * @param type           提醒类型:0-断开连接提醒 1-来电提醒 2-自动同步 3-闹钟提醒 4-计步提醒 5-长坐提醒 8-目标达成提醒 10-饮水量提醒 15-体温测量
     * @param isOpen         true(打开提醒),false(关闭提醒)
     *                      
     */
    public static void setSwitchSetting(ResultCallBack resultCallBack , int type , boolean isOpen ) {
        // Sets a single reminder type on or off, unlike the mask form below, which sends all
        // switches at once.
        SwitchReminderManager.INSTANCE.setSwitchSetting(resultCallBack, type, isOpen);
    }

    /**
     * 设置开关提醒
     *
     * @param resultCallBack 回调
     * @param remindTag      提醒设置：如果将来需要增加其它项，可以使用按位或的方式增加，客户端使用按位与得方式做判断
     *                       0 断开提醒 1<<0   *
     *                       1 来电提醒 1<<1   *
     *                       3 闹钟提醒 1<<2   *
     *                       4 久坐提醒 1<<3
     *                       5 目标达成提醒 1<<4   *
     *                       6 喝水提醒 1<<5     *
     *                       7 体温提醒 1<<6
     */
    public static void setSwitchSetting(ResultCallBack resultCallBack, long remindTag) {

        // The mask is passed as it is; each reminder is one bit, for example disconnect and call
        // reminders together give 1<<0 | 1<<1 = 3.
        SwitchReminderManager.INSTANCE.setSwitchMask(resultCallBack, remindTag);
    }

    public static void getReminderCount(ResultCallBack resultCallBack){

        SwitchReminderManager.INSTANCE.queryReminderCount(resultCallBack);
    }

    public static void getReminder(ResultCallBack resultCallBack, int index) {
        SwitchReminderManager.INSTANCE.queryReminder(resultCallBack, index);

    }

    /**
     * Both reminder and nextReminder are passed through unchanged, with reminderId and type
     * choosing which entry the updater acts on.
     */
    public static void setReminder(ResultCallBack resultCallBack, int reminderId, int type, ReminderData reminder, ReminderData nextReminder) {
        SwitchReminderManager.INSTANCE.setReminder(resultCallBack, reminderId, type, reminder, nextReminder);
    }

    public static void bindStart(ResultCallBack resultCallBack){
        SwitchReminderManager.INSTANCE.bindStart(resultCallBack);
    }

    public static void bindEnd(ResultCallBack resultCallBack){
        SwitchReminderManager.INSTANCE.bindEnd(resultCallBack);
    }

    /**
     * 黑屏模式下，时间显示时间从说白天转化为晚上
     *
     * @param resultCallBack
     */
    public static void setUnlockTime(ResultCallBack resultCallBack) {
        DeviceControl.INSTANCE.setUnlockTime(resultCallBack);
    }

    /**
     * 黑屏模式下，时间显示时间从晚上转化为白天
     *
     * @param resultCallBack
     */
    public static void setLockTime(ResultCallBack resultCallBack) {
        DeviceControl.INSTANCE.setLockTime(resultCallBack);
    }

    /**
     * 指针式表盘专供，时钟moving
     *
     * @param clockwise  true 顺时针，false：逆时针
     * @param isContinue true 持续转动，false：单步转动
     */
    public static void setHourMoveAlways(ResultCallBack resultCallBack, boolean isContinue, boolean clockwise) {
        DeviceControl.INSTANCE.setHourMoveAlways(resultCallBack, isContinue, clockwise);
    }

    /**
     * 指针式表盘专供，时钟单步moving
     *
     * @param clockwise  true 顺时针，false：逆时针
     * @param degree     degree对应的度数值，范围0~255
     */
    public static void setHourMoveOne(ResultCallBack resultCallBack, boolean clockwise, int degree) {
        DeviceControl.INSTANCE.setHourMoveOne(resultCallBack, clockwise, degree);
    }

    /**
     * 指针式表盘专供，分钟moving
     *
     * @param clockwise  true 顺时针，false：逆时针
     * @param isContinue true 持续转动，false：单步转动
     */
    public static void setMinuteMoveAlways(ResultCallBack resultCallBack, boolean isContinue, boolean clockwise) {
        DeviceControl.INSTANCE.setMinuteMoveAlways(resultCallBack, isContinue, clockwise);
    }

    /**
     * 指针式表盘专供，分钟单步moving
     *
     * @param clockwise true 顺时针，false：逆时针
     * @param degree    degree对应的度数值，范围0~255
     */
    public static void setMinuteMoveOne(ResultCallBack resultCallBack, boolean clockwise, int degree) {
        DeviceControl.INSTANCE.setMinuteMoveOne(resultCallBack, clockwise, degree);
    }

    /**
     * 指针式表盘专供，设置速度与转动时间
     *
     * @param type           0:时，1:分
     * @param clockwise      转动方向
     * @param degree         0~359度
     * @param speed(0, 1, 2, 3)
     * @param time           秒
     */
    public static void machineTiming(ResultCallBack resultCallBack, int type, int clockwise, int degree, int speed, int time) {
        DeviceControl.INSTANCE.machineTiming(resultCallBack, type, clockwise, degree, speed, time);
    }

    /**
     * 音乐控制屏发送歌曲名称
     *
     * @param flag 0 播放 1暂停
     * @param songName 歌曲名称 播放时候传递
     */
    public static void sendSongName(boolean flag, String songName) {
        // Sends no result callback; the flag and song name go straight to the device control.
        DeviceControl.INSTANCE.sendSongName(flag, songName);
    }

    /**
     * 表盘调取手机相册
     * @param resultCallBack
     * @param filePath 文件路径
     */
    public static void setPhoto(ResultCallBack resultCallBack , String filePath ) {
        DeviceControl.INSTANCE.setPhoto(resultCallBack, filePath);
    }

    /**
     * 当前照片信息
     * @param resultCallBack
     */
    private static void getPhotoAttribute(ResultCallBack resultCallBack) {
        DeviceControl.INSTANCE.queryPhotoAttribute(resultCallBack);
    }

    /**
     * 设置照片属性
     *
     * @param resultCallBack
     * @param type              0：正常模式，1：只运行当前表盘，2：切换表盘，3：清空表盘
     * @param endX              0~360度
     * @param interval          刻度之间的间隔[0,255]
     * @param verticalDirection 画完一圈之后开始下一圈的距离点node
     * @param horizontalVelocit 每一个node之间的时间
     */
    public static void setPhotoAttribute(ResultCallBack resultCallBack, int type, int endX, int interval, String verticalDirection , String horizontalVelocit ) {
        DeviceControl.INSTANCE.setPhotoAttribute(resultCallBack, type, endX, interval, verticalDirection, horizontalVelocit);
    }

    /**
     * NFC发送数据结果
     */
    public static void sendNFCDataResult(boolean flag){
        // Reports the NFC upload result back to the watch; no callback is taken.
        DeviceControl.INSTANCE.sendNFCDataResult(flag);
    }

    /**
     * 发送SOS结果
     */
    public static void sendSOSResult(boolean result){
        // Reports the SOS handling result back to the watch; no callback is taken.
        DeviceControl.INSTANCE.sendSOSResult(result);
    }

    /**
     * 获取CRC
     * @param resultCallBack
     */
    public static void getCustomizeCountCRC(ResultCallBack resultCallBack){
        DeviceControl.INSTANCE.queryCustomizeCountCRC(resultCallBack);
    }

    public static void getCustomizeReply(ResultCallBack resultCallBack){
        DeviceControl.INSTANCE.queryCustomizeReply(resultCallBack);
    }

    /**
     *
     * @param resultCallBack
     * @param type  0 =发送来电回复，1=发送短信回复
     * @param index 索引,第几个
     * @param total 总数
     * @param content 以UTF-8编码的字符串
     */
    public static void setCustomizeReply(ResultCallBack resultCallBack, int type, int index, int total, String content) {
        DeviceControl.INSTANCE.setCustomizeReply(resultCallBack, type, index, total, content);
    }

    /**
     * 响应自定义回复
     * @param commantType    0：ring  1:sms
     * @param isHandled true: 手机处理了， false：手机没处理
     */
    public static void sendReplyResponse(int commantType, boolean isHandled) {
        // Reports whether the phone handled the watch's reply request; no callback is taken.
        DeviceControl.INSTANCE.sendReplyResponse(commantType, isHandled);
    }

    /**
     * 发送透传指令
     *
     * @param resultCallBack
     * @param dataBuffer
     */
    public static void sendTransparentCommandForCheck(ResultCallBack resultCallBack, byte[] dataBuffer) {
        // Sends the raw buffer on the transparent channel as a query; replies arrive through the
        // callback set by setTransparentPassageCallBack.
        TransparentPassage.INSTANCE.sendCommandForCheck(resultCallBack, dataBuffer);
    }

    /**
     * 发送透传指令
     */
    public static void sendTransparentCommandForSet(ResultCallBack resultCallBack, byte[] dataBuffer) {
        // Sends the raw buffer on the transparent channel as a setting command.
        TransparentPassage.INSTANCE.sendCommandForSet(resultCallBack, dataBuffer);
    }

    /**
     * 打开传感器实时心率
     *
     * @return 未连接时返回 false
     */
    public static boolean openSensor(ResultCallBack resultCallBack, boolean open) {
        boolean isConnect = BluetoothSDK.isConnected();
        if (isConnect) {
            // Switch type 15 is the body temperature switch listed for setSwitchSetting.
            setSwitchSetting(resultCallBack, 15, open);
            CallBackRegistry.INSTANCE.setSensorCallBack(open ? resultCallBack : null);
        }
        return isConnect;
    }

    /**
     * 测试flash
     */
    public static void testFlash(ResultCallBack resultCallBack){
        DeviceTester.INSTANCE.testFlash(resultCallBack);
    }

    /**
     * 测试LCD色彩
     * @param fillColor
     */
    public static void testLCD(ResultCallBack resultCallBack ,int fillColor ) {
        DeviceTester.INSTANCE.testLCD(resultCallBack,fillColor);
    }

    /**
     * 测试检测加速度传感器
     */
    public static void testSensor(ResultCallBack resultCallBack) {
        DeviceTester.INSTANCE.testSensor(resultCallBack);
    }

    /**
     * 测试震动
     * @param  vibrationType
     */
    public static void testShock(ResultCallBack resultCallBack, boolean vibrationType){
        DeviceTester.INSTANCE.testShock(resultCallBack, vibrationType);
    }

    /**
     * 测试触摸屏
     */
    public static void testTouch(ResultCallBack resultCallBack){
        // The touch test is always started with the fixed argument 3.
        DeviceTester.INSTANCE.testTouch(resultCallBack, 3);
    }

    /**
     * @return 返回是否支持蓝牙相关功能
     * tuple = new Boolean[9];
     * index为0 表示是否支持音量
     * index为1 表示是否支持音乐
     * index为2 表示是否支持震动模式
     * index为3 表示是否支持找手机
     * index为4 表示是否支持运动模式
     * index为5 表示是否支持系统
     * index为6 表示是否支持拍照
     * index为7 表示是否支持来电控制
     * index为8 表示是否支持闹钟
     */
    private static Boolean[] getDeviceSupportService() {
        // Index meanings are given in the documentation above; the array comes straight from the
        // facade.
        return BluetoothFacade.INSTANCE.getDeviceSupportService();
    }

    /**
     * 发送自定义指令
     */
    private static void sendCustomCommand(byte[] cmdData, boolean isReques) {
        // Sends the raw command bytes through the facade; isReques is passed on unchanged.
        BluetoothFacade.INSTANCE.sendLeafData(cmdData, isReques);
    }

    /**
     * @param callBack 注册8002升级的监听
     */
    private static void set8002CallBack(ResultCallBack callBack) {
        BluetoothFacade.INSTANCE.register8002Listener(callBack);
    }

    /**
     * @param callBack 注册8004升级的监听
     */
    private static void set8004CallBack(ResultCallBack callBack) {
        BluetoothFacade.INSTANCE.register8004Listener(callBack);
    }

    /**
     * 返回结果中key="ota_status"
     *
     * @param resultCallBack 固件升级结果回调
     * @param file_name      固件二进制源文件名
     * @param file_data      固件二进制源文件数据byte[]
     * @param version        版本号,只针对Apollo设备
     * @param address        需要升级的设备MAC地址
     * @param control_garden 升级参数 00->FirmwareType(0：皮肤；1：固件)
     * @param device_type    设备类型
     * @param project_node   项目节点
     */
    private static void updateNordic(ResultCallBack resultCallBack, final String file_name, final String file_data, final String version, final String address, final String control_garden, final String device_type, final String project_node) {
        // All values are handed to the updater together with the callback, which receives the
        // ota_status results.
        FirmwareUpdater.INSTANCE.updateNordic(file_name, file_data, version, address, control_garden, device_type, project_node, resultCallBack);
    }

    /**
     * 固件升级
     * resultCallBack 传入的回调
     * file_data      上传的数据
     * version        version
     * address        address
     * control_garden 哪款设备标志
     * device_type    设备类型
     */
    private static void updateApollo(final ResultCallBack resultCallBack, final String file_data, final String version, final String url, final String[] address, final String control_garden, final String device_type) {
        // The address array allows more than one device MAC to be passed in one call.
        FirmwareUpdater.INSTANCE.updateApollo(file_data, version, url, address, control_garden, device_type, resultCallBack);
    }

}
