/*
 * Declares the callback through which results of watch operations are reported, with a large set
 * of int codes naming each operation or device-initiated event. A result arrives as one of the two
 * callback methods, and its int argument is one of the constants here, so one listener can branch
 * on the code. Interface fields are implicitly public static final, so the codes are compile-time
 * constants usable in switch cases. The codes are grouped into numeric ranges by area, but they
 * are not declared in numeric order. No two of them share a value.
 */
package cn.selnorex.bluetoothsdk.interfaces;

/**
 * 结果回调接口
 */

public interface ResultCallBack {

    /**
     * Connection state codes sit below 100, apart from every command range, so a listener can test
     * for them before dispatching on command results.
     */
    int TYPE_CONNECT = 0;
    int TYPE_DISCONNECT = 1;
    /**
     * Codes 100 to 161 cover device settings and queries; most setting has a GET and a SET code on
     * adjacent values, for example 110 and 111 for screen brightness.
     */
    int TYPE_GET_SN = 100;
    int TYPE_GET_DEVICE_VERSION = 101;
    int TYPE_GET_DEVICE_TIME = 102;
    int TYPE_SET_DEVICE_TIME = 103;
    int TYPE_GET_TIME_SURFACE = 104;
    int TYPE_SET_TIME_SURFACE = 105;
    int TYPE_SET_TIME_FORMAT = 106;
    int TYPE_SET_TIME_FORMAT_AND_STYLE = 107;
    int TYPE_GET_PRIMARY_SURFACE_DISPLAY = 108;
    int TYPE_SET_PRIMARY_SURFACE_DISPLAY = 109;
    int TYPE_GET_SCREEN_BRIGHTNESS = 110;
    int TYPE_SET_SCREEN_BRIGHTNESS = 111;
    int TYPE_GET_BATTERY_POWER = 112;
    int TYPE_GET_VOLUME = 113;
    int TYPE_SET_VOLUME = 114;
    int TYPE_GET_SHOCK_MODE = 115;
    int TYPE_SET_SHOCK_MODE = 116;
    int TYPE_GET_LANGUAGE = 117;
    int TYPE_SET_LANGUAGE = 118;
    int TYPE_GET_UNIT = 119;
    int TYPE_SET_UNIT = 120;
    int TYPE_RESTORE_FACTORY = 121;
    int TYPE_ENTER_UPDATE_MODE = 122;
    int TYPE_GET_SHOCK_STRENGTH = 123;
    int TYPE_SET_SHOCK_STRENGTH = 124;
    int TYPE_GET_WORK_MODE = 125;
    int TYPE_SET_WORK_MODE = 126;
    int TYPE_GET_BRIGHT_SCREEN_TIME = 127;
    int TYPE_SET_BRIGHT_SCREEN_TIME = 128;
    int TYPE_SEND_WEATHER = 129;
    int TYPE_LIGHT_DEVICE_SCREEN = 130;
    int TYPE_DEVICE_SHUTDOWN = 131;
    int TYPE_DEVICE_ENTER_FLIGHT_MODE = 132;
    int TYPE_JUMP_TO_REAL_HEART_RATE = 133;
    int TYPE_START_ADJUST_HOUR = 134;
    int TYPE_START_ADJUST_MINUTE = 135;
    int TYPE_AVI_ALREADY_OPEN = 136;
    int TYPE_AVI_START_WORK = 137;
    int TYPE_GET_ACTIVITY_TRACKING = 138;
    int TYPE_SET_ACTIVITY_TRACKING = 139;
    int TYPE_GET_DRINK_WATER_TIME_INTERVAL = 140;
    int TYPE_SET_DRINK_WATER_TIME_INTERVAL = 141;
    int TYPE_GET_DEVICE_INFO = 142;
    int TYPE_GET_SPECIFIC_APPLICATION_UNIT = 143;
    int TYPE_SET_SPECIFIC_APPLICATION_UNIT = 144;
    int TYPE_GET_SNOOZE_TIME = 145;
    int TYPE_SET_SNOOZE_TIME = 146;
    int TYPE_GET_DO_NOT_DISTURB = 147;
    int TYPE_SET_DO_NOT_DISTURB = 148;
    int TYPE_GET_POWER_OFF_MODE = 149;
    int TYPE_SET_POWER_OFF_MODE = 150;
    int TYPE_GET_SECOND_TIME_ZONE = 151;
    int TYPE_SET_SECOND_TIME_ZONE = 152;
    int TYPE_GET_ANALOG_MODE = 153;
    int TYPE_SET_ANALOG_MODE = 154;
    int TYPE_GET_CUSTOMIZE_WATCH_FACE_CRC_AND_ID = 155;
    int TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE = 156;
    int TYPE_DELETE_ALL_CUSTOMIZE_WATCH_FACE = 157;
    int TYPE_SET_CUSTOMIZE_WATCH_FACE = 158;
    /**
     * These three codes share one upload: progress and max are separate codes, so a listener sees
     * them as separate calls rather than in one payload.
     */
    int TYPE_UPLOAD_IMAGE_PROGRESS = 159;
    int TYPE_UPLOAD_IMAGE_MAX = 160;
    int TYPE_UPLOAD_IMAGE_RESULT = 161;


    /**
     * Goal, sport, sleep and heart-rate codes use the 300 range; a new code added here must not
     * collide with any value elsewhere in the interface.
     */
    int TYPE_GET_GOAL_SETTING = 300;
    int TYPE_SET_STEP_GOAL = 301;
    int TYPE_SET_CALORIES_GOAL = 302;
    int TYPE_SET_DISTANCE_GOAL = 303;
    int TYPE_SET_SLEEP_GOAL = 304;
    int TYPE_SET_SPORT_TIME_GOAL = 305;
    int TYPE_GET_SPORT_SLEEP_MODE = 306;
    int TYPE_GET_ALL_SPORT_TYPE_COUNT = 307;
    int TYPE_DELETE_SPORT_DATA = 308;

    int TYPE_GET_SPORT_DATA = 309;
    int TYPE_DELETE_SLEEP_DATA = 310;
    int TYPE_GET_SLEEP_DATA = 311;
    int TYPE_GET_DEVICE_DISPLAY = 312;
    int TYPE_GET_AUTO_SLEEP = 313;
    int TYPE_SET_AUTO_SLEEP = 314;
    int TYPE_GET_TOTAL_HEART_RATE_COUNT = 315;
    int TYPE_DELETE_HEART_RATE_DATA = 316;
    int TYPE_GET_HEART_RATE_DATA = 317;
    int TYPE_GET_AUTO_HEART_RATE_FREQUENCY = 318;
    int TYPE_SET_AUTO_HEART_RATE_FREQUENCY = 319;
    int TYPE_GET_HEART_RATE_ALARM_THRESHOLD = 320;
    int TYPE_SET_HEART_RATE_ALARM_THRESHOLD = 321;
    int TYPE_GET_INACTIVITY_ALERT = 322;
    int TYPE_SET_INACTIVITY_ALERT = 323;
    int TYPE_GET_CALORIES_TYPE = 324;
    int TYPE_SET_CALORIES_TYPE = 325;
    /**
     * These four codes use the 200 range even though they are declared inside the 300 block, so
     * ordering by position in this file does not give ordering by value.
     */
    int TYPE_GET_USAGE_HABITS = 202;
    int TYPE_SET_USAGE_HABITS = 203;
    int TYPE_GET_USER_INFO = 200;
    int TYPE_SET_USER_INFO = 201;

    /**
     * The switch-setting codes run from 500 to 518, one SET code for each switch plus a GET and a
     * SET for the whole setting.
     */
    int TYPE_GET_SWITCH_SETTING = 500;
    int TYPE_SET_SWITCH_SETTING = 501;
    int TYPE_SET_SWITCH_ANTI_LOST = 502;
    int TYPE_SET_SWITCH_AUTO_SYNC = 503;
    int TYPE_SET_SWITCH_SLEEP = 504;
    int TYPE_SET_SWITCH_SLEEP_STATE = 505;
    int TYPE_SET_SWITCH_INCOME_CALL = 506;
    int TYPE_SET_SWITCH_MISS_CALL = 507;
    int TYPE_SET_SWITCH_SMS = 508;
    int TYPE_SET_SWITCH_SOCIAL = 509;
    int TYPE_SET_SWITCH_MAIL = 510;
    int TYPE_SET_SWITCH_CALENDAR = 511;
    int TYPE_SET_SWITCH_SEDENTARY = 512;
    int TYPE_SET_SWITCH_LOW_POWER = 513;
    int TYPE_SET_SWITCH_SECOND_REMIND = 514;
    int TYPE_SET_SWITCH_RING = 515;
    int TYPE_SET_SWITCH_RAISE_WAKE = 516;
    int TYPE_SET_SWITCH_SENSOR = 517;
    int TYPE_SET_SWITCH_OTHER = 518;


    /**
     * Sensor data continues the 500 sequence right after the last switch code, so 519 follows 518
     * with no gap.
     */
    int TYPE_SENSOR_DATA = 519;
    /**
     * 获取闹钟/提醒事件数量
     */
    int TYPE_GET_REMINDER_COUNT = 520;
    /**
     * Reminder codes 521 to 525 follow the count code at 520 in one run.
     */
    int TYPE_GET_REMINDER = 521;
    int TYPE_NEW_REMINDER = 522;
    int TYPE_CHANGE_REMINDER = 523;
    int TYPE_DELETE_A_REMINDER = 524;
    int TYPE_DELETE_ALL_REMINDER = 525;
    /**
     * Binding is reported as two separate codes, one for the start and one for the end, rather
     * than one code with a flag.
     */
    int TYPE_BIND_START = 526;
    int TYPE_BIND_END = 527;
    /**
     * Opening and closing heart-rate measurement are separate codes, and the live readings arrive
     * under their own code, 530.
     */
    int TYPE_OPEN_HEART_RATE = 528;
    int TYPE_CLOSE_HEART_RATE = 529;
    int TYPE_REAL_TIME_HEART_RATE_DATA = 530;


    /**
     * 来电(通话中)
     */
    int TYPE_INCOME_CALL = 400;

    /**
     * 未接来电
     */
    int TYPE_MISS_CALL = 401;

    /**
     * 来短信
     */
    int TYPE_SMS = 402;

    /**
     * 来社交
     */
    int TYPE_SOCIAL = 403;

    /**
     * Email
     */
    int TYPE_EMAIL = 404;

    /**
     * Email数量
     */
    int TYPE_EMAIL_COUNT = 405;

    /**
     * 日程
     */
    int TYPE_SCHEDULE = 406;

    /**
     * 日程数量
     */
    int TYPE_SCHEDULE_COUNT = 407;

    /**
     * 通话通知(摘机)
     */
    int TYPE_OFF_HOOK = 408;

    /**
     * 增强模式下的消息推送
     */
    int TYPE_MESSAGE_PUSH_EX = 409;


    //-----------------------------掉线状态-----------------------------//

    /**
     * 拒接来电
     */
    int TYPE_DEVICE_REJECT_CALL = 613;


    /**
     * These customize codes take 666 to 668, right above the transparent-passage codes at 661 to
     * 665.
     */
    int TYPE_GET_CUSTOMIZE_COUNT_CRC = 666;
    int TYPE_GET_CUSTOMIZE_REPLY = 667;
    int TYPE_SET_CUSTOMIZE_REPLY = 668;


    /**
     * 开启透传指令通道失败
     */
    int TYPE_OPEN_TRANSPARENT_PASSAGE_FAIL = 664;
    /**
     * 开启透传指令通道成功
     */
    int TYPE_OPEN_TRANSPARENT_PASSAGE_SUCCESS = 665;

    /**
     * 透传指令
     */
    int TYPE_TRANSPARENT_PASSAGE_DATA = 663;
    /**
     * 依次发送透传指令，用作检测
     */
    int TYPE_SEND_TRANSPARENT_COMMAND_FOR_CHECK = 661;
    /**
     * 发送透传指令，通知回显结果
     */
    int TYPE_SEND_TRANSPARENT_COMMAND_FOR_SET = 662;


    /**
     * The photo codes fill 656 to 660; the get attribute code 659 sits between the three
     * send-state codes and the set attribute code 660.
     */
    int TYPE_GET_PHOTO_ATTRIBUTE = 659;
    int TYPE_SEND_PHOTO_ING = 656;
    int TYPE_SEND_PHOTO_SUCCESS = 657;
    int TYPE_SEND_PHOTO_FAIL = 658;
    int TYPE_SET_PHOTO_ATTRIBUTE = 660;

    /**
     * 指针调整
     */
    int TYPE_SET_UNLOCK_TIME = 650;
    /**
     * These codes continue the pointer-adjustment run that starts at 650, through 655.
     */
    int TYPE_SET_LOCK_TIME = 651;
    int TYPE_SET_HOUR_MOVE_ALWAYS = 652;
    int TYPE_SET_HOUR_MOVE_ONE = 653;
    int TYPE_SET_MINUTE_MOVE_ALWAYS = 654;
    int TYPE_SET_MINUTE_MOVE_ONE = 655;

    /**
     * OTA更新
     */
    int TYPE_OTA_UPDATE_PROGRESS = 700;
    /**
     * The OTA codes are 700 to 703; a missing update file has its own code, 703, separate from the
     * general result code, 702.
     */
    int TYPE_OTA_UPDATE_MAX = 701;
    int TYPE_OTA_UPDATE_RESULT = 702;
    int TYPE_OTA_UPDATE_FILE_NO_EXIST = 703;

    /**
     * 测试状态下的开关灯指令
     */
    int TYPE_TEST_FLASH = 800;
    /**
     * 测试lcd
     */
    int TYPE_TEST_LCD = 801;
    /**
     * 测试sensor
     */
    int TYPE_TEST_SENSOR = 802;
    /**
     * 测试震动
     */
    int TYPE_TEST_SHOCK = 803;
    /**
     * 测试触摸屏
     */
    int TYPE_TEST_TOUCH = 804;

    //-----------------------------手机端-----------------------------//

    /**
     * key测试结果指令
     * 参数1：boolean left
     * 参数2：double right
     */
    int TYPE_DEVICE_KEY_TEST_RESULT = 620;

    /**
     * 屏幕测试结果指令
     * 量产测试用
     */
    int TYPE_DEVICE_SCREEN_TEST_RESULT = 618;

    /**
     * 低电量提醒，设备低电量需要充电时会自动发送低电量的指令给APP，回复的代码在这
     */
    int TYPE_DEVICE_LOW_BATTERY_WARNING = 619;

    /**
     * 通知手机进行拍照，触发手机拍照
     */
    int TYPE_DEVICE_START_TAKE_PHOTO = 605;

    /**
     * 设备端主动请求停止拍照
     */
    int TYPE_DEVICE_END_TAKE_PHOTO = 606;

    /**
     * 开始响铃寻找手机请求
     */
    int TYPE_DEVICE_START_FIND_PHONE = 607;

    /**
     * 停止响铃寻找手机请求
     */
    int TYPE_DEVICE_END_FIND_PHONE = 608;

    /**
     * 设置音乐音量
     */
    int TYPE_DEVICE_SET_VOLUME = 609;
    /**
     * Volume increase and reduce are separate codes next to the plain set-volume code, 609.
     */
    int TYPE_DEVICE_SET_VOLUME_INCREASE = 610;
    int TYPE_DEVICE_SET_VOLUME_REDUCE = 611;


    /**
     * The music status check takes 600, the first value of the 600 to 621 block of
     * device-initiated codes.
     */
    int TYPE_DEVICE_CHECK_MUSIC_STATUS = 600;

    /**
     * 接听来电
     */
    int TYPE_DEVICE_ACCEPT_CALL = 612;
    /**
     * 上传NFC
     */
    int TYPE_DEVICE_UPLOAD_NFC_DATA = 614;

    /**
     * SOS has its own code, 615, between the NFC upload at 614 and the SMS reply codes at 616 and
     * 617.
     */
    int TYPE_DEVICE_SEND_SOS_SIGNAL = 615;

    /**
     * 来自设备端的回复短信
     */
    int TYPE_DEVICE_SMS_REPLY_CUSTOMIZE = 616;

    /**
     * 来自设备端的回复短信(99种预设)
     */
    int TYPE_DEVICE_SMS_REPLY_DEFAULT = 617;

    /**
     * 下一首歌曲
     */
    int TYPE_DEVICE_SET_NEXT_SONG = 601;
    /**
     * 上一首歌曲
     */
    int TYPE_DEVICE_SET_PRE_SONG = 602;
    /**
     * 播放歌曲
     */
    int TYPE_DEVICE_SET_PLAY_SONG = 603;
    /**
     * 播放暂停
     */
    int TYPE_DEVICE_SET_PAUSE_SONG = 604;

    /**
     * 秒表计时
     */
    int TYPE_DEVICE_POINTER_TIMING = 621;

    /**
     * Reports success for the operation named by method, with any values as varargs; when a caller
     * passes none, objects is an empty array, so a listener reading by position must check its
     * length first.
     */
    void onSuccess(int method, Object... objects);

    /**
     * Reports failure with only the operation code and no payload, so a listener cannot get a
     * cause from this call.
     */
    void onFail(int method);

    /***************************************
     *                                     *
     *     L42C 运动
     *                                     *
     ***************************************/
    /**
     * 健身运动模式
     */
    int TYPE_L42C_OFFLINE_SESSION_COUNT = 1000;
    /**
     * The offline session codes run 1000 to 1003, with their failure codes placed at 1004 and 1005
     * further down.
     */
    int TYPE_L42C_OFFLINE_GYM_MODE = 1001;
    int TYPE_L42C_OFFLINE_GYM_MODE_MOTION = 1002;
    int TYPE_L42C_OFFLINE_CLEAR_DATA = 1003;

    /**
     * 跑步模式
     */
    int TYPE_L42C_RUN_SESSION_COUNT = 1010;
    /**
     * The run-mode codes mirror the offline block ten values higher, for example 1011 against
     * 1001, and their failures take 1014 and 1015.
     */
    int TYPE_L42C_RUN_MODE_DATA = 1011;
    int TYPE_L42C_RUN_GYM_MODE_MOTION = 1012;
    int TYPE_L42C_RUN_CLEAR_DATA = 1013;

    /**
     * The online codes start at 1020, and the setting code stands alone at 1030.
     */
    int TYPE_L42C_ONLINE_GYM_MODE_MOTION = 1020;
    int TYPE_L42C_ONLINE_START = 1021;
    int TYPE_L42C_ONLINE_STOP = 1022;
    int TYPE_L42C_SETTING = 1030;

    /**
     * 错误事件监听
     */
    int TYPE_L42C_GET_OFFLINE_SUMMARY_FAIL = 1004;
    /**
     * These failure codes complete the gaps left in the 1000 and 1010 runs: 1004 and 1005 after
     * 1003, then 1014 and 1015 after 1013.
     */
    int TYPE_L42C_GET_OFFLINE_DETAIL_FAIL = 1005;
    int TYPE_L42C_GET_RUN_SUMMARY_FAIL = 1014;
    int TYPE_L42C_GET_RUN_DETAIL_FAIL = 1015;

}
