/*
 * Holds what one watch last reported. BleDevice makes one instance per watch, and
 * BaseCommand.attach points model, bluetoothVar, data and deviceData of a command at that same
 * instance. So a parse method writes here, and any later reader of the device sees the value.
 * Nothing resets the fields between replies: each keeps its last value, or its Java default (0,
 * false or null) until the first reply that sets it, so a 0 may also mean not yet reported.
 */
package cn.selnorex.bluetooth;

import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;

import java.util.LinkedList;

/**
 * What one device last reported: each command's parse method writes its reply here, and the
 * control classes read it back in the command's onSuccess.
 */
public class BluetoothVar {
    // device information
    public String watchID;
    /**
     * Like watchID above, each of these strings is null until a reply sets it.
     */
    public String deviceType;
    public String softVersion;
    public String hardwareVersion;
    public String commProtocol;
    public String functionVersion;
    public String deviceInfo;
    public String otherVersion;
    public String dateTime;
    public int batteryPower;

    // time surface
    public int dateFormat;
    public int timeFormat;
    public int batteryShow;
    public int lunarFormat;
    public int screenFormat;
    public int backgroundStyle;
    public int sportDataShow;
    public int usernameFormat;
    public int unit;

    // settings
    public int screenBrightness;
    public int volume;
    public int antiShock;
    public int clockShock;
    public int callShock;
    public int missCallShock;
    public int smsShock;
    public int socialShock;
    public int emailShock;
    public int calendarShock;
    public int sedentaryShock;
    public int lowPowerShock;
    public String language;
    public int shockStrength;
    public int workMode;
    public int brightScreenTime;
    public int snoozeTime;
    /**
     * Boolean switches default to false, so every switch reads as off until a reply sets it.
     */
    public boolean doNotDisturbSwitch;
    public int doNotDisturbStartHour;
    public int doNotDisturbStartMin;
    public int doNotDisturbEndHour;
    public int doNotDisturbEndMin;
    public int powerOffMode;
    public int timezone;
    public String cityCountry;
    public boolean trackingStatus;
    public int analogModeType;
    public boolean analogModeScale;
    public int specificApplicationType;
    public int specificUnitType;
    public int specificApplicationValue;
    public int eventTimeInterval;
    public int notificationsTextSize;
    public String nbiotInfo;
    public int weatherShowType;
    public int weatherValue;
    public long switchSetting;
    public int uid;
    public int initState;
    /**
     * Stays null until a parse stores bytes here, while the numeric fields start at 0.
     */
    public byte[] protocolData;

    // watch faces
    public int[] watchFaceCRCOrIdArray;
    public int watchFaceNumber;
    public long watchFaceOTAAddress;

    // user
    public int age;
    /**
     * Kept as a raw byte, so a value above 127 read as an int comes out negative unless it is
     * masked with 0xFF.
     */
    public byte sex;
    public int height;
    public float weight;
    public int usageHabits;
    public String userName;

    // goals and sport
    public int goalStep;
    public int goalCalories;
    public int goalDistance;
    public int goalSleep;
    public int goalSportTime;
    public int sportSleepMode;
    public int sportCount;
    public int sleepCount;
    public int heartRateCount;
    public int realTimeSportCount;
    public int reminderCount;
    /**
     * The five record lists start null rather than empty, so a reader must check for null before
     * iterating. The counts above them are separate ints that nothing here keeps equal to the list
     * sizes.
     */
    public LinkedList<SportBT> sportBTDataList;
    public LinkedList<SleepBT> sleepBTDataList;
    public LinkedList<HeartRateBT> heartRateBTDataList;
    public LinkedList<RealTimeSportBT> realTimeSportBTDataList;
    public LinkedList<ReminderBT> reminderBTDataList;
    public int deviceDisplayStep;
    public int deviceDisplayCalorie;
    public int deviceDisplayDistance;
    public int deviceDisplaySleep;
    public int deviceDisplaySportTime;
    public int deviceDisplayHeartRate;
    public int deviceDisplayMood;
    public int bedTimeHour;
    public int bedTimeMin;
    public int awakeTimeHour;
    public int awakeTimeMin;
    public int remindSleepCycle;
    public byte caloriesType;

    // heart rate
    public int autoHeartRateFrequency;
    public boolean heartRateAlarmSwitch;
    public int heartRateAlarmMax;
    public int heartRateAlarmMin;
    public int realTimeHeartRateValue;
    public long realTimeHeartRateTime;

    // inactivity alert
    public boolean inactivityAlertSwitch;
    public int inactivityAlertCycle;
    public int inactivityAlertInterval;
    public int inactivityAlertStartHour;
    public int inactivityAlertStartMin;
    public int inactivityAlertEndHour;
    public int inactivityAlertEndMin;
    public int inactivityAlertStep;

    // notification switches (older command set)
    public boolean incomeCallSwitch;
    public boolean missCallSwitch;
    public boolean smsSwitch;
    public boolean emailSwitch;
    public boolean socialSwitch;
    public boolean calendarSwitch;
    public boolean antiLostSwitch;

    // device control
    public int minCurPosition;
    public int hourCurPosition;
    public int minOffsetPosition;
    public int hourOffsetPosition;
    public String photoDateTime;
    public String photoName;
    public String photoID;
    public int customizeCount;
    /**
     * Null until a reply sets it; nothing here keeps its length equal to customizeCount.
     */
    public int[] customizeCRC;
    public LinkedList<Customize> customizeList;
    public byte[] transparentData;

    // factory tests
    public int sensorX;
    public int sensorY;
    public int sensorZ;
}
