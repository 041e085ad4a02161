/*
 * Maps between the raw *BT records and the SDK model classes. Each to...List method copies fields
 * one object at a time and returns an empty list on null or empty input. Sleep works differently:
 * convertSleepStages sorts the raw stage records by time and brackets each run with 0x10 begin and
 * 0x11 end markers. buildSleepRecords then walks that list to sum light, deep and awake minutes
 * per record and build a detail string, from which DataUtil counts segments.
 */
package cn.selnorex.bluetoothsdk.util;

import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.mode.WeatherBT;
import cn.selnorex.bluetoothsdk.model.CustomizeReply;
import cn.selnorex.bluetoothsdk.model.HeartRateData;
import cn.selnorex.bluetoothsdk.model.ReminderData;
import cn.selnorex.bluetoothsdk.model.SleepData;
import cn.selnorex.bluetoothsdk.model.SportData;
import cn.selnorex.bluetoothsdk.model.WeatherData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class ModelConverter {
    private static String className = ModelConverter.class.getSimpleName();

    public static LinkedList<SportData> toSportDataList(List<SportBT> sportBTList) {
        LinkedList<SportData> sportDataList = new LinkedList<>();
        if(sportBTList != null && sportBTList.size() > 0){
            for(SportBT sportBT : sportBTList){
                sportDataList.add(new SportData(sportBT.index,sportBT.step,sportBT.calories,
                        sportBT.distance,sportBT.sportTime,sportBT.timeStamp));
            }
        }
        return sportDataList;
    }

    public static LinkedList<SleepData> toSleepDataList(List<SleepBT> sleepBTList) {
        LinkedList<SleepData> list = new LinkedList<>();
        if(sleepBTList != null && sleepBTList.size() > 0){
            // convertSleepStages sorts the caller's list in place.
            list = buildSleepRecords(convertSleepStages(sleepBTList));
        }
        return list;
    }

    public static LinkedList<HeartRateData> toHeartRateDataList(List<HeartRateBT> list) {
        LinkedList<HeartRateData> dataList = new LinkedList<>();
        if(list != null && list.size() > 0){
            for(HeartRateBT heartRateBT : list){
                dataList.add(new HeartRateData(heartRateBT.index,heartRateBT.avg,heartRateBT.timeStamp));
            }
        }
        return dataList;
    }

    public static LinkedList<ReminderData> toReminderDataList(List<ReminderBT> list) {
        LinkedList<ReminderData> dataList = new LinkedList<>();
        if(list != null && list.size() > 0){
            for(ReminderBT reminderBT : list){
                dataList.add(new ReminderData(reminderBT.index,reminderBT.type,reminderBT.year,reminderBT.month,
                        reminderBT.day,reminderBT.hour,reminderBT.min,reminderBT.shock,reminderBT.cycle,
                        reminderBT.enable,reminderBT.content));
            }
        }
        return dataList;
    }

    public static ReminderBT toReminderBT(ReminderData reminderData) {
        ReminderBT reminderBT = null;
        if(reminderData != null){
            // A null input gives null; cycle is cast to byte, which keeps only its low 8 bits.
            reminderBT = new ReminderBT(reminderData.id,reminderData.type,reminderData.year,reminderData.month,reminderData.day,
                    reminderData.hour,reminderData.min,reminderData.shock,(byte)reminderData.cycle,reminderData.status,reminderData.content);
        }
        return reminderBT;
    }

    public static LinkedList<WeatherBT> toWeatherBTList(List<WeatherData> list) {
        LinkedList<WeatherBT> dataList = new LinkedList<>();
        if(list != null && list.size() > 0){
            for(WeatherData weatherData : list){
                dataList.add(new WeatherBT(weatherData.unit,weatherData.current,weatherData.min,weatherData.max,weatherData.type));
            }
        }
        return dataList;
    }

    private static Comparator sleepTimeComparator = new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            return compareSleepTime((SleepBT) o, (SleepBT) t1);
        }

        public int compareSleepTime(SleepBT sleep, SleepBT sleep1) {
            // The long difference is cast to int, so the order is right only while two timestamps
            // are within int range of each other.
            return (int) (sleep.timeStamp - sleep1.timeStamp);
        }
    };

    /**
     * After sorting by time, copies each record and inserts 0x10 and 0x11 markers so that every
     * run of stage records is bracketed. Example: types 0x01 at 1000, 0x00 at 1150 and 0x11 at
     * 1300 become 0x10 at 1000, 0x01 at 1000, 0x00 at 1150 and 0x11 at 1300.
     */
    public static LinkedList<SleepData> convertSleepStages(List<SleepBT> totalSleeps) {

        Collections.sort(totalSleeps, sleepTimeComparator);

        SdkLog.printLog(className,"转换前：" + Arrays.toString(totalSleeps.toArray()));
        boolean started = false;
        LinkedList<SleepData> convertedSleeps = new LinkedList<>();
        int lastType = -1;
        long lastTime = 0;

        for (SleepBT sleep : totalSleeps) {
            if (lastTime == 0) {
                lastTime = sleep.timeStamp;
            }
            if (sleep.type == 0x10) {
                if (!started) {
                    started = true;
                } else {
                    // A second begin while a record is open first closes the open record at the
                    // previous record's time.
                    convertedSleeps.add(new SleepData(0x11, lastTime));
                }
            } else if (sleep.type == 0x11) {
                if (!started) {
                    // An end with no record open gets a begin at the previous time, or at its own
                    // time when it is the first record.
                    convertedSleeps.add(new SleepData(0x10, lastTime));
                }
                started = false;
            } else {
                // Any other type opens a record at its own time when none is open.
                if (!started) {
                    started = true;
                    convertedSleeps.add(new SleepData(0x10, sleep.timeStamp));
                }
            }
            convertedSleeps.add(new SleepData(sleep.type, sleep.timeStamp));
            lastTime = sleep.timeStamp;
            lastType = sleep.type;
        }

        // A list that does not finish on 0x11 or 0x12 is closed at the last time. An empty list
        // adds nothing, since lastType stays -1.
        if (lastType != -1 && lastType != 0x11 && lastType != 0x12) {
            convertedSleeps.add(new SleepData(0x11, lastTime));
        }
        SdkLog.printLog(className,"转换后：" + Arrays.toString(convertedSleeps.toArray()));
        return convertedSleeps;
    }

    /**
     * Walks the marked list once. The first switch credits the time since the previous entry to
     * the stage named in lastType, and the second switch reads the current type. Each record in
     * the input must open with 0x10, as convertSleepStages ensures, because the stage and end
     * cases use the SleepData created at begin.
     */
    public static LinkedList<SleepData> buildSleepRecords(LinkedList<SleepData> convertedSleeps) {
        LinkedList<SleepData> sleepData = new LinkedList<>();
        String totalSleepSection = "";
        String t = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


        SleepData sleep = null;
        long lastRecordTime = 0;

        String lastType = "";
        for (SleepData data : convertedSleeps) {
            String timeStr = DataUtil.formatTimestamp(data.timeStamp, false);
           SdkLog.printLog(className,"转换的睡眠时间 : " + timeStr);
            switch (lastType) {
                case "BEGIN":
                    lastRecordTime = data.timeStamp;
                    break;
                case "LIGHT":
                    // Dividing by 60 turns a seconds difference into whole minutes, truncated:
                    // LIGHT at 1000 followed by DEEP at 1150 adds 2.
                    sleep.light += (data.timeStamp - lastRecordTime) / 60;
                    lastRecordTime = data.timeStamp;
                    break;
                case "DEEP":
                    sleep.deep += (data.timeStamp - lastRecordTime) / 60;
                    lastRecordTime = data.timeStamp;
                    break;
                case "AWAKE":
                    sleep.awake += (data.timeStamp - lastRecordTime) / 60;
                    lastRecordTime = data.timeStamp;
                    break;
                case "END":
                    // After an end, no time is credited until the next begin resets
                    // lastRecordTime.
                    lastRecordTime = 0;
                    lastType = "";
                    break;
                default:
                    break;
            }
            switch (data.type) {
                // Types map as 0x01 to LIGHT, 0x00 to DEEP and 0x02 to 0x04 to AWAKE, and each
                // appends time&TYPE, to the detail string.
                case 0x01:
                    lastType = "LIGHT";
                    t = timeStr + "&" + lastType + ",";
                    totalSleepSection += t;
                    SdkLog.printLog(className,"str : " + totalSleepSection);
                    break;
                case 0x00:
                    lastType = "DEEP";
                    t = timeStr + "&" + lastType + ",";
                    totalSleepSection += t;
                    SdkLog.printLog(className,"str : " + totalSleepSection);
                    break;
                case 0x02:
                case 0x03:
                case 0x04:
                    lastType = "AWAKE";
                    t = timeStr + "&" + lastType + ",";
                    totalSleepSection += t;
                    SdkLog.printLog(className,"str : " + totalSleepSection);
                    break;
                case 0x10:
                    lastType = "BEGIN";
                    sleep = new SleepData();
                    t = timeStr + "&" + lastType + ",";
                    // a new sleep record starts a new detail string
                    totalSleepSection = t;
                    SdkLog.printLog(className,"str : " + totalSleepSection);
                    break;
                case 0x11:
                    lastType = "END";
                    t = timeStr + "&" + lastType + ",";
                    totalSleepSection += t;
                    SdkLog.printLog(className,"str : " + totalSleepSection);
                    // awakeTime is the number of LIGHT or DEEP runs ended by AWAKE or END, counted
                    // from the detail string.
                    sleep.awakeTime = DataUtil.countSleepSegments(totalSleepSection);
                    sleep.total = sleep.awake + sleep.light + sleep.deep;
                    // date uses the default time zone of its SimpleDateFormat, while the times in
                    // the detail string come from formatTimestamp in GMT+8. A value of 10 digits
                    // or fewer is taken as seconds.
                    sleep.date = sdf.format(Long.valueOf((data.timeStamp + "").length() > 10 ? data.timeStamp : data.timeStamp * 1000));
                    sleep.flag = -1;
                    sleep.detail = totalSleepSection;
                    SdkLog.printLog(className,"sleepData : " + sleep.toString());
                    // Records with no whole minute in any stage are dropped.
                    if (sleep != null && sleep.total > 0) {
                        sleepData.add(sleep);
                    }
                    break;
                default:
                    break;
            }
        }
        return sleepData;
    }

    public static List<CustomizeReply> toCustomizeReplyList(List<Customize> list) {
        List<CustomizeReply> customizeReplyList = new ArrayList<>();
        if(list != null && list.size() > 0){
            for(Customize customize : list){
                customizeReplyList.add(new CustomizeReply(customize.index,customize.crc,customize.content));
            }
        }
        return customizeReplyList;
    }
}
