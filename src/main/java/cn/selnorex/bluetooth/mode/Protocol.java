/*
 * Pairs a numeric message type, one of the TYPE_ constants, with an array of values for that type.
 * Both are set once in the constructor and only read afterward, since there are no setters.
 */
package cn.selnorex.bluetooth.mode;

public class Protocol {
    /**
     * The codes run one after another from 0x00 to 0x1A, 27 values with no repeats, so each type
     * name maps to its own code.
     */
    public static final int TYPE_WATCH_ID = 0x00;
    public static final int TYPE_DEVICE_VERSION = 0x01;
    public static final int TYPE_DEVICE_VERSION_WITH_BUILD = 0x02;
    public static final int TYPE_BIND_START = 0x03;
    public static final int TYPE_DATE_TIME = 0x04;
    public static final int TYPE_BIND_END = 0x05;
    public static final int TYPE_UNIT = 0x06;
    public static final int TYPE_USER_INFO = 0x07;
    public static final int TYPE_LANGUAGE = 0x08;
    public static final int TYPE_TIME_SURFACE_SETTING = 0x09;
    public static final int TYPE_IMEI = 0x0A;
    public static final int TYPE_IMSI = 0x0B;
    public static final int TYPE_CSQ = 0x0C;
    public static final int TYPE_AUTO_HEART_RATE_FREQUENCY = 0x0D;
    public static final int TYPE_HEART_RATE_ALARM_THRESHOLD = 0x0E;
    public static final int TYPE_SETTING = 0x0F;//功能开关
    public static final int TYPE_GOAL = 0x10;
    public static final int TYPE_SHOCK_MODE = 0x11;
    public static final int TYPE_INACTIVITY_ALERT = 0x12;
    public static final int TYPE_CALORIES_TYPE = 0x13;
    public static final int TYPE_PRESET_SLEEP = 0x14;
    public static final int TYPE_USAGE_HABITS = 0x15;
    public static final int TYPE_POWER_OFF_MODE = 0x16;
    public static final int TYPE_SCREEN_TIME = 0x17;
    public static final int TYPE_TIME_FORMAT = 0x18;
    public static final int TYPE_DO_NOT_DISTURB = 0x19;
    public static final int TYPE_SNOOZE = 0x1A;
    private int type;
    /**
     * The count and types of the elements depend on type, and nothing here checks them.
     */
    private Object[] contentArray;

    public Protocol(int type, Object[] contentArray) {
        this.type = type;
        this.contentArray = contentArray;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so a change to its elements is seen by every holder of this
     * Protocol.
     */
    public Object[] getContentArray() {
        return contentArray;
    }

}
