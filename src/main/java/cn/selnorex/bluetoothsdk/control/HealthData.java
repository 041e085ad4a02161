/*
 * Reads and changes the watch's health settings and downloads its stored records. Most commands go
 * through result, which on success looks up the answering address's BluetoothVar and hands it to a
 * Reader that picks the fields to report. Record downloads chain two commands. The first reads the
 * counts, and a zero count ends with the result code and no values; otherwise the second fetches
 * exactly that many records from the same address, and listResult wraps the converted list.
 */
package cn.selnorex.bluetoothsdk.control;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.util.ModelConverter;

import java.util.List;

/**
 * Goals, sport, sleep and heart-rate data (300-325). A record download first asks the watch how
 * many records it holds, then fetches that many; the result is the list (or no value when the
 * watch holds none).
 */
public enum HealthData {
    INSTANCE;

    /**
     * Every command first goes to AppConfig.connectedDeviceAddress as read at call time, with
     * retryCount retries.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    int retryCount = 2;

    private void notifyFail(ResultCallBack callBack, int type) {
        if (callBack != null) {
            callBack.onFail(type);
        }
    }

    /** Reports type with the values read from the device record when the command succeeded. */
    private interface Reader {
        /**
         * Runs only after the record was found. The returned array is the values the listener
         * receives.
         */
        Object[] read(BluetoothVar var);
    }

    /**
     * A null reader reports null values. A missing record means nothing is reported, not even a
     * failure.
     */
    private IBluetoothResultCallback result(final ResultCallBack callBack, final int type, final Reader reader) {
        return new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(type, reader == null ? null : reader.read(var));
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, type);
            }
        };
    }

    private static Object[] listResult(List<?> list) {
        // A null or empty list gives a zero-length array; otherwise the whole list is the single
        // value.
        return list == null || list.isEmpty() ? new Object[0] : new Object[]{list};
    }

    /** Result 300: step, calorie, distance, sleep and sport-time goals. */
    public void queryGoalSetting(ResultCallBack callBack) {
        bluetooth.getGoal(result(callBack, ResultCallBack.TYPE_GET_GOAL_SETTING, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.goalStep, var.goalCalories, var.goalDistance, var.goalSleep, var.goalSportTime};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * @param type 0 steps (301), 1 calories (302), 2 distance (303), 3 sleep (304), 4 sport time (305)
     */
    public void setGoal(ResultCallBack callBack, int type, int value) {
        // The code is 301 + type: type 3 (sleep) gives 304. Types outside 0..4 give codes outside
        // 301..305.
        bluetooth.setGoal(result(callBack, 301 + type, null), type, value, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void querySportSleepMode(ResultCallBack callBack) {
        bluetooth.getSportSleepMode(result(callBack, ResultCallBack.TYPE_GET_SPORT_SLEEP_MODE, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.sportSleepMode};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 307: sport, sleep, heart-rate and timed sport record counts. */
    public void queryAllSportTypeCount(ResultCallBack callBack) {
        // The same count query starts the sport and sleep downloads.
        bluetooth.getAllDataTypeCount(result(callBack, ResultCallBack.TYPE_GET_ALL_SPORT_TYPE_COUNT, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.sportCount, var.sleepCount, var.heartRateCount, var.realTimeSportCount};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void deleteSportData(ResultCallBack callBack) {
        bluetooth.deleteSportData(result(callBack, ResultCallBack.TYPE_DELETE_SPORT_DATA, null), retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 309: List&lt;SportData&gt;. */
    public void querySportData(final ResultCallBack callBack) {
        // Downloads in two steps, because getSportData needs the record count.
        bluetooth.getAllDataTypeCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (var == null) return;
                // No records means 309 with no values, and no download is sent.
                if (var.sportCount == 0) {
                    if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_GET_SPORT_DATA);
                    return;
                }
                // The download asks for exactly sportCount records from the address that answered
                // the count.
                bluetooth.getSportData(result(callBack, ResultCallBack.TYPE_GET_SPORT_DATA, new Reader() {
                    @Override
                    public Object[] read(BluetoothVar var) {
                        // This var is the record looked up again after the download, and it
                        // shadows the one from the count step.
                        return listResult(ModelConverter.toSportDataList(var.sportBTDataList));
                    }
                }), var.sportCount, retryCount, address);
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SPORT_DATA);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void deleteSleepData(ResultCallBack callBack) {
        bluetooth.deleteSleepData(result(callBack, ResultCallBack.TYPE_DELETE_SLEEP_DATA, null), retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 311: List&lt;SleepData&gt;, one per night. */
    public void querySleepData(final ResultCallBack callBack) {
        bluetooth.getAllDataTypeCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (var == null) return;
                // No nights stored means 311 with no values, and no download is sent.
                if (var.sleepCount == 0) {
                    if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_GET_SLEEP_DATA);
                    return;
                }
                // Asks for sleepCount records from the same address, and an empty converted list
                // is reported with no values.
                bluetooth.getSleepData(result(callBack, ResultCallBack.TYPE_GET_SLEEP_DATA, new Reader() {
                    @Override
                    public Object[] read(BluetoothVar var) {
                        return listResult(ModelConverter.toSleepDataList(var.sleepBTDataList));
                    }
                }), var.sleepCount, retryCount, address);
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SLEEP_DATA);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 313: bed time hour and minute, wake-up hour and minute, reminder cycle. */
    public void queryAutoSleep(ResultCallBack callBack) {
        bluetooth.getAutoSleep(result(callBack, ResultCallBack.TYPE_GET_AUTO_SLEEP, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.bedTimeHour, var.bedTimeMin, var.awakeTimeHour, var.awakeTimeMin, var.remindSleepCycle};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setAutoSleep(ResultCallBack callBack, int state, int sleepHour, int sleepMinute, int awakeHour, int awakeMinute) {
        // state and the four times are passed unchanged.
        bluetooth.setAutoSleep(result(callBack, ResultCallBack.TYPE_SET_AUTO_SLEEP, null), state, sleepHour, sleepMinute, awakeHour, awakeMinute,
                retryCount, AppConfig.connectedDeviceAddress);
    }

    public void queryTotalHeartRateCount(ResultCallBack callBack) {
        bluetooth.getHeartRateCount(result(callBack, ResultCallBack.TYPE_GET_TOTAL_HEART_RATE_COUNT, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.heartRateCount};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void deleteHeartRateData(ResultCallBack callBack) {
        bluetooth.deleteHeartRateData(result(callBack, ResultCallBack.TYPE_DELETE_HEART_RATE_DATA, null), retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 317: List&lt;HeartRateData&gt;, oldest first. */
    public void queryHeartRateData(final ResultCallBack callBack) {
        // The count comes from getHeartRateCount, not from the shared count query used for sport
        // and sleep.
        bluetooth.getHeartRateCount(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (var == null) return;
                // No records means 317 with no values.
                if (var.heartRateCount == 0) {
                    if (callBack != null) callBack.onSuccess(ResultCallBack.TYPE_GET_HEART_RATE_DATA);
                    return;
                }
                bluetooth.getHeartRateData(result(callBack, ResultCallBack.TYPE_GET_HEART_RATE_DATA, new Reader() {
                    @Override
                    public Object[] read(BluetoothVar var) {
                        return listResult(ModelConverter.toHeartRateDataList(var.heartRateBTDataList));
                    }
                }), var.heartRateCount, retryCount, address);
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_HEART_RATE_DATA);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void queryAutoHeartRateFrequency(ResultCallBack callBack) {
        bluetooth.getAutoHeartRateFrequency(result(callBack, ResultCallBack.TYPE_GET_AUTO_HEART_RATE_FREQUENCY, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.autoHeartRateFrequency};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setAutoHeartRateFrequency(ResultCallBack callBack, int frequency) {
        bluetooth.setAutoHeartRateFrequency(result(callBack, ResultCallBack.TYPE_SET_AUTO_HEART_RATE_FREQUENCY, null), frequency, retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 320: switch, highest rate, lowest rate. */
    public void queryHeartRateAlarmThreshold(ResultCallBack callBack) {
        bluetooth.getHeartRateAlarmThreshold(result(callBack, ResultCallBack.TYPE_GET_HEART_RATE_ALARM_THRESHOLD, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.heartRateAlarmSwitch, var.heartRateAlarmMax, var.heartRateAlarmMin};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setHeartRateAlarmThreshold(ResultCallBack callBack, int onOff, int maxHeartRate, int minHeartRate) {
        // The transport call takes the minimum before the maximum, the reverse of this method's
        // parameter order.
        bluetooth.setHeartRateAlarmThreshold(result(callBack, ResultCallBack.TYPE_SET_HEART_RATE_ALARM_THRESHOLD, null), onOff, minHeartRate, maxHeartRate,
                retryCount, AppConfig.connectedDeviceAddress);
    }

    /** Result 322: switch, start hour, start minute, end hour, end minute, steps, interval. */
    public void queryInactivityAlert(ResultCallBack callBack) {
        bluetooth.getInactivityAlert(result(callBack, ResultCallBack.TYPE_GET_INACTIVITY_ALERT, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                return new Object[]{var.inactivityAlertSwitch, var.inactivityAlertStartHour, var.inactivityAlertStartMin,
                        var.inactivityAlertEndHour, var.inactivityAlertEndMin, var.inactivityAlertStep, var.inactivityAlertInterval};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Kept on the watch. leastTime is the step count under which the wearer counts as sitting,
     * interval the minutes between alerts; the watch has no field for repeatInterval.
     */
    public void setInactivityAlert(ResultCallBack callBack, boolean enable, int startHour, int startMinute, int endHour,
                                   int endMinute, int leastTime, int repeatInterval, int interval) {
        // The first argument is always 1, enable is sent as 1 or 0, and interval goes in the slot
        // after leastTime.
        bluetooth.setInactivityAlert(result(callBack, ResultCallBack.TYPE_SET_INACTIVITY_ALERT, null), 1, enable ? 1 : 0, startHour, startMinute, endHour, endMinute,
                leastTime, interval, retryCount, AppConfig.connectedDeviceAddress);
    }

    public void queryCaloriesType(ResultCallBack callBack) {
        bluetooth.getCaloriesType(result(callBack, ResultCallBack.TYPE_GET_CALORIES_TYPE, new Reader() {
            @Override
            public Object[] read(BluetoothVar var) {
                // The stored type is widened to int before it is reported.
                return new Object[]{(int) var.caloriesType};
            }
        }), retryCount, AppConfig.connectedDeviceAddress);
    }

    public void setCaloriesType(ResultCallBack callBack, boolean isActive) {
        // isActive is passed unchanged as a flag.
        bluetooth.setCaloriesType(result(callBack, ResultCallBack.TYPE_SET_CALORIES_TYPE, null), isActive, retryCount, AppConfig.connectedDeviceAddress);
    }
}
