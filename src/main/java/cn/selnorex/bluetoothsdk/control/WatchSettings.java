/*
 * Wraps each watch-setting command of the shared bluetooth layer in a call that reports back
 * through a ResultCallBack keyed by a numeric type id. Almost every method sends one command to
 * the device whose address is stored in AppConfig.connectedDeviceAddress, waits for the
 * IBluetoothResultCallback, then on success looks up the BluetoothVar for the replying address and
 * passes the fields the caller asked for as an Object array. All methods share the singleton
 * bluetooth handle and the retry count held by the one enum constant. setTimeFormat and
 * setBackgroundStyle chain a read of the display settings before a full write. sendWatchFace
 * chains a query, a set and a firmware upload.
 */
package cn.selnorex.bluetoothsdk.control;

import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.bluetooth.implement.MBluetooth;
import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.interfaces.PMBluetoothCall;
import cn.selnorex.bluetoothsdk.app.AppConfig;
import cn.selnorex.bluetoothsdk.interfaces.ResultCallBack;
import cn.selnorex.bluetoothsdk.util.BitmapUtil;
import cn.selnorex.bluetoothsdk.util.DataUtil;
import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;
import cn.selnorex.ota.util.OtaUtil;

import java.io.File;

/**
 * 手表配置设置相关业务类
 */
public enum WatchSettings {

    /**
     * The single enum constant is the only instance, so both fields below are shared by every
     * caller in the process.
     */
    INSTANCE;

    /**
     * Every command except findDevice goes through this handle. It is package-private and not
     * final, so code in the same package can replace it, and the change then affects all methods
     * here.
     */
    PMBluetoothCall bluetooth = MBluetooth.INSTANCE;
    /**
     * Passed as the retry argument to most bluetooth calls below. Changing it changes every
     * command that passes it, not just one.
     */
    int retryCount = 2;

    /**
     * Every failure path funnels through here so that a null callback is skipped rather than
     * dereferenced. The type id passed in is the same id that the matching success would carry.
     */
    private void notifyFail(ResultCallBack callBack, int type) {
        if (callBack != null) {
            callBack.onFail(type);
        }
    }

    /**
     * 获取手表ID<br/>
     *
     * @param callBack
     */
    public void queryWatchId(final ResultCallBack callBack) {
        // Reports a one-element array holding var.watchID under TYPE_GET_SN. The target address is
        // read from AppConfig when the method runs, so a later change of connected device affects
        // only later calls.
        bluetooth.getWatchID(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                // The lookup uses the address the layer reports back, not the AppConfig value. If
                // no BluetoothVar exists for it, the success is dropped and the caller gets
                // neither onSuccess nor onFail.
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SN, new Object[]{var.watchID});
                }
            }

            @Override
            public void onFail(String address) {
                // Failure carries the same id as success, so a caller can route both outcomes of
                // this request by one id.
                notifyFail(callBack, ResultCallBack.TYPE_GET_SN);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 获取版本号<br/>
     *
     * @param callBack
     */
    public void queryVersion(final ResultCallBack callBack) {
        // Same flow as queryWatchId; value[0] is var.softVersion under TYPE_GET_DEVICE_VERSION.
        bluetooth.getDeviceVersion(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_DEVICE_VERSION, new Object[]{var.softVersion});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_DEVICE_VERSION);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 获取当前日期时间<br/>
     *
     * @param callBack
     */
    public void queryDateTime(final ResultCallBack callBack) {
        // value[0] is var.dateTime as the BluetoothVar holds it. No conversion happens here.
        bluetooth.getDateTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_DEVICE_TIME, new Object[]{var.dateTime});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_DEVICE_TIME);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 设置当前日期时间
     *
     * @param callBack
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param min
     * @param second
     * @param timezoneMin
     * @param timeFormat
     * @param distance
     * @param weatherHourStart
     */
    public void setDateTime(final ResultCallBack callBack, int year, int month, int day
            , int hour, int min, int second, int timezoneMin
            , int timeFormat, int distance, int weatherHourStart) {
        // The fixed 0 placed after second fills a slot of the bluetooth call that this method does
        // not expose, so every call sends 0 there. timezoneMin, timeFormat, distance and
        // weatherHourStart are forwarded unchanged with no range check.
        bluetooth.setDateTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // Setters report a null value array, so a shared callback must check the id
                    // before indexing value.
                    callBack.onSuccess(ResultCallBack.TYPE_SET_DEVICE_TIME, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_DEVICE_TIME);
            }
        }, year, month, day, hour, min, second
                , 0, timezoneMin, timeFormat, distance, weatherHourStart
                , retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 获取手表默认时间显示方式<br/>
     *
     * @param callBack
     */
    public void queryTimeSurface(final ResultCallBack callBack) {
        // Returns eight values in a fixed order: dateFormat, timeFormat, batteryShow, lunarFormat,
        // screenFormat, backgroundStyle, sportDataShow, usernameFormat. setTimeFormat and
        // setBackgroundStyle read them back by these indices, so reordering here breaks both.
        bluetooth.getTimeSurfaceSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_TIME_SURFACE, new Object[]{
                            var.dateFormat
                            , var.timeFormat
                            , var.batteryShow
                            , var.lunarFormat
                            , var.screenFormat
                            , var.backgroundStyle
                            , var.sportDataShow
                            , var.usernameFormat});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_TIME_SURFACE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 设置手表默认时间显示方式<br/>
     *
     * @param callBack   the Callback to receive the data
     * @param callbackId the id reported to the callback
     */
    public void setTimeSurface(final ResultCallBack callBack, final int callbackId
            , int dateFormat, int timeFormat, int batteryShow, int lunarFormat
            , int screenFormat, int backgroundStyle, int sportDataShow, int usernameFormat) {
        // Writes all eight display fields in one command. Changing one field therefore needs the
        // current values first, which is why the two wrappers below query before calling this.
        // callbackId is reported for both outcomes, so wrappers can present their own id.
        bluetooth.setTimeSurfaceSetting(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    // This uses the caller-chosen id rather than a fixed TYPE_SET constant.
                    callBack.onSuccess(callbackId, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, callbackId);
            }
        }, dateFormat, timeFormat, batteryShow, lunarFormat, screenFormat
                , backgroundStyle, sportDataShow, usernameFormat, retryCount
                , AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Time Format </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setTimeFormat(final ResultCallBack callBack, final int timeFormat) {
        // Read-modify-write over two round trips. If the query succeeds but no BluetoothVar is
        // found, neither callback of the inner ResultCallBack runs and the caller of setTimeFormat
        // hears nothing. A write made by someone else between the read and the write is
        // overwritten by the values read here.
        queryTimeSurface(new ResultCallBack() {
            @Override
            public void onSuccess(int id, Object[] value) {
                // Only index 1 is replaced; indices 0 and 2 to 7 are written back as read. Each
                // (int) cast unboxes an Integer, so a field boxed as another type would throw
                // ClassCastException inside the bluetooth callback.
                setTimeSurface(callBack, ResultCallBack.TYPE_SET_TIME_FORMAT
                        , (int) value[0], timeFormat, (int) value[2], (int) value[3]
                        , (int) value[4], (int) value[5], (int) value[6], (int) value[7]);
            }

            @Override
            public void onFail(int id) {
                // A failed read is reported under the set id, so the caller sees one id whether
                // the read or the write failed.
                notifyFail(callBack, ResultCallBack.TYPE_SET_TIME_FORMAT);
            }
        });
    }

    /**
     * Set Background style </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setBackgroundStyle(final ResultCallBack callBack, final int timeFormat, final int backgroundStyle) {
        // Same read-then-write as setTimeFormat, but it replaces both index 1, taken from the
        // timeFormat argument, and index 5, taken from backgroundStyle. A caller who only wants a
        // new style must still pass the current time format.
        queryTimeSurface(new ResultCallBack() {
            @Override
            public void onSuccess(int id, Object[] value) {
                // The time format at index 1 comes from the argument, not from value[1], so the
                // device's current format is overwritten.
                setTimeSurface(callBack, ResultCallBack.TYPE_SET_TIME_FORMAT_AND_STYLE
                        , (int) value[0], timeFormat, (int) value[2], (int) value[3]
                        , (int) value[4], backgroundStyle, (int) value[6], (int) value[7]);
            }

            @Override
            public void onFail(int id) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_TIME_FORMAT_AND_STYLE);
            }
        });
    }

    /**
     * Get Screen Brightness </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryScreenBrightness(final ResultCallBack callBack) {
        // value[0] is var.screenBrightness under TYPE_GET_SCREEN_BRIGHTNESS.
        bluetooth.getScreenBrightness(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SCREEN_BRIGHTNESS, new Object[]{var.screenBrightness});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SCREEN_BRIGHTNESS);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Screen Brightness
     *
     * @param callBack    the Callback to receive the data
     * @param brightLevel the brightness level
     */
    public void setScreenBrightness(final ResultCallBack callBack, int brightLevel) {
        // brightLevel is forwarded unchanged; no range check is made in this method.
        bluetooth.setScreenBrightness(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SCREEN_BRIGHTNESS, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SCREEN_BRIGHTNESS);
            }
        }, brightLevel, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Battery Power </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryBatteryPower(final ResultCallBack callBack) {
        // value[0] is var.batteryPower.
        bluetooth.getBatteryPower(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_BATTERY_POWER, new Object[]{var.batteryPower});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_BATTERY_POWER);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Volume </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryVolume(final ResultCallBack callBack) {
        // value[0] is var.volume.
        bluetooth.getVolume(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_VOLUME, new Object[]{var.volume});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_VOLUME);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Volume </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setVolume(final ResultCallBack callBack, int volume) {
        // Unlike most setters, success does not look up a BluetoothVar, so it is reported whenever
        // the layer calls onSuccess, even with no cached state for that address.
        bluetooth.setVolume(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    // Success here and failure below both report the literal id 609 rather than a
                    // named constant. A caller matching on it must use the same number, and the
                    // two literals must change together.
                    callBack.onSuccess(609, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, 609);
            }
        }, volume, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Shock Mode</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryShockMode(final ResultCallBack callBack) {
        // Returns ten switch values in a fixed order: antiShock, clockShock, callShock,
        // missCallShock, smsShock, socialShock, emailShock, calendarShock, sedentaryShock,
        // lowPowerShock.
        bluetooth.getShockMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SHOCK_MODE, new Object[]{
                            var.antiShock
                            , var.clockShock
                            , var.callShock
                            , var.missCallShock
                            , var.smsShock
                            , var.socialShock
                            , var.emailShock
                            , var.calendarShock
                            , var.sedentaryShock
                            , var.lowPowerShock});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SHOCK_MODE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Shock Mode </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setShockMode(final ResultCallBack callBack, int index, int onOff) {
        // Sets one entry chosen by index to onOff rather than the whole set. Like setVolume, it
        // reports success without a BluetoothVar lookup.
        bluetooth.setShockMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SHOCK_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SHOCK_MODE);
            }
        }, index, onOff, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Language</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryLanguage(final ResultCallBack callBack) {
        // value[0] is var.language under TYPE_GET_LANGUAGE.
        bluetooth.getLanguage(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_LANGUAGE, new Object[]{var.language});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_LANGUAGE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Language </p>
     *
     * @param callBack         the Callback to receive the data
     * @param languageNameCode the language code
     */
    public void setLanguage(final ResultCallBack callBack, String languageNameCode) {
        // languageNameCode is forwarded as given, including null or empty; nothing is checked
        // here.
        bluetooth.setLanguage(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_LANGUAGE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_LANGUAGE);
            }
        }, languageNameCode, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Unit</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryUnit(final ResultCallBack callBack) {
        // value[0] is var.unit.
        bluetooth.getUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_UNIT, new Object[]{var.unit});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_UNIT);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Unit</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setUnit(final ResultCallBack callBack, int united) {
        // The united value is forwarded unchanged; success requires a BluetoothVar for the
        // replying address.
        bluetooth.setUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_UNIT, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_UNIT);
            }
        }, united, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Restore Factory Settings </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void restoreFactorySettings(final ResultCallBack callBack) {
        // Sends the factory-restore command once with the shared retry count. Success is reported
        // only if a BluetoothVar still exists for the address afterwards.
        bluetooth.restoreFactory(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_RESTORE_FACTORY, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_RESTORE_FACTORY);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Start Update Mode </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void startUpdateMode(final ResultCallBack callBack) {
        // This overload takes the target addresses as a String array, so the single connected
        // address is wrapped in a one-element array.
        bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_ENTER_UPDATE_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_ENTER_UPDATE_MODE);
            }
        }, retryCount, new String[]{AppConfig.connectedDeviceAddress});
    }

    /**
     * Start Update Mode with three bin files</p>
     *
     * @param callBack       the Callback to receive the data
     * @param filePathA      the upgrade bin file A</p>
     * @param filePathBorC   the upgrade bin file B or C</p>
     * @param filePathBorCOr the upgrade bin file B or C</p>
     */
    public void startUpdateModeWithFiles(final ResultCallBack callBack
            , String filePathA, String filePathBorC, String filePathBorCOr) {

        // Each path is read through OtaUtil without the existence check made in
        // startUpdateModeWithFile. A path that yields null or a short array fails at the copies
        // below, before any command is sent.
        byte[] addressA = OtaUtil.getAddressSectorCount(filePathA);
        byte[] addressB = OtaUtil.getAddressSectorCount(filePathBorC);
        byte[] addressC = OtaUtil.getAddressSectorCount(filePathBorCOr);

        // Each buffer holds the first five bytes of the matching array returned above.
        byte[] updateAddressA = new byte[5];
        byte[] updateAddressB = new byte[5];
        byte[] updateAddressC = new byte[5];

        // Each source array must hold at least five bytes or System.arraycopy throws
        // IndexOutOfBoundsException. Bytes past the fifth are not copied.
        System.arraycopy(addressA, 0, updateAddressA, 0, updateAddressA.length);
        System.arraycopy(addressB, 0, updateAddressB, 0, updateAddressB.length);
        System.arraycopy(addressC, 0, updateAddressC, 0, updateAddressC.length);

        // Arguments go in the order C, A, B, each five-byte prefix followed by byte 4 of the same
        // source array. That byte is therefore sent both inside the prefix and on its own, and the
        // order must be kept when editing.
        bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_ENTER_UPDATE_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_ENTER_UPDATE_MODE);
            }
        }, updateAddressC, addressC[4], updateAddressA, addressA[4]
                , updateAddressB, addressB[4], retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Start Update Mode </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void startUpdateModeWithFile(final ResultCallBack callBack, String filePath) {

        // TextUtils.isEmpty covers both null and the empty string. A missing file also fails here,
        // before any bluetooth traffic.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            if (callBack != null) {
                callBack.onFail(ResultCallBack.TYPE_ENTER_UPDATE_MODE);
            }
            return;
        }

        // Only the first four bytes of the returned array are sent by this variant, one fewer than
        // the three-file version copies.
        byte[] address = OtaUtil.getAddressSectorCount(filePath);
        byte[] updateAddress = new byte[4];

        // The array from OtaUtil must hold at least four bytes, or the copy throws.
        System.arraycopy(address, 0, updateAddress, 0, updateAddress.length);

        // The result is reported under the same TYPE_ENTER_UPDATE_MODE id as the other two
        // update-mode methods, so a caller cannot tell which variant answered.
        bluetooth.enterUpdateMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_ENTER_UPDATE_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_ENTER_UPDATE_MODE);
            }
        }, updateAddress, retryCount, new String[]{AppConfig.connectedDeviceAddress});
    }

    /**
     * Get Shock Strength</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryShockStrength(final ResultCallBack callBack) {
        // value[0] is var.shockStrength.
        bluetooth.getShockStrength(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SHOCK_STRENGTH, new Object[]{var.shockStrength});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SHOCK_STRENGTH);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Shock Strength</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setShockStrength(final ResultCallBack callBack, int strengthValue) {
        // strengthValue is forwarded unchanged; success needs a BluetoothVar for the address.
        bluetooth.setShockStrength(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SHOCK_STRENGTH, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SHOCK_STRENGTH);
            }
        }, strengthValue, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Work Mode</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryWorkMode(final ResultCallBack callBack) {
        // value[0] is var.workMode.
        bluetooth.getWorkMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_WORK_MODE, new Object[]{var.workMode});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_WORK_MODE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Work Mode</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setWorkMode(final ResultCallBack callBack, int type) {
        // Reports success without a BluetoothVar lookup, as setVolume and setShockMode do.
        bluetooth.setWorkMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                if (callBack != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_WORK_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_WORK_MODE);
            }
        }, type, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Bright Screen Time</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryBrightScreenTime(final ResultCallBack callBack) {
        // Uses the Ex variant of the bright-screen-time command; value[0] is var.brightScreenTime.
        bluetooth.getBrightScreenTimeEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_BRIGHT_SCREEN_TIME, new Object[]{var.brightScreenTime});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_BRIGHT_SCREEN_TIME);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Bright Screen Time
     *
     * @param callBack the Callback to receive the data
     */
    public void setBrightScreenTime(final ResultCallBack callBack, int time) {
        // Writes through the same Ex variant that queryBrightScreenTime reads. time is forwarded
        // unchanged.
        bluetooth.setBrightScreenTimeEx(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_BRIGHT_SCREEN_TIME, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_BRIGHT_SCREEN_TIME);
            }
        }, time, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get watch face CRC & ID</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryWatchFaceCrcAndId(final ResultCallBack callBack) {
        // The whole var.watchFaceCRCOrIdArray is wrapped as the single element, so value[0] is
        // that array itself, not its first entry.
        bluetooth.getCustomizeWatchFaceCRCAndID(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_CUSTOMIZE_WATCH_FACE_CRC_AND_ID, new Object[]{var.watchFaceCRCOrIdArray});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_CUSTOMIZE_WATCH_FACE_CRC_AND_ID);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 删除某个表盘
     *
     * @param callBack
     * @param hexFile  the watch face file, identified by its CRC16
     */
    public void deleteWatchFaceByHex(final ResultCallBack callBack, String hexFile) {

        // The file content is loaded only to compute its checksum. A null result fails the request
        // before any command is sent.
        byte[] data = BitmapUtil.loadImageBytes(hexFile);
        if (data == null) {
            notifyFail(callBack, ResultCallBack.TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE);
            return;
        }

        // The CRC16 of the full file content identifies the face to delete, so two files with
        // identical bytes identify the same face.
        byte[] checkCode = OtaUtil.crc16(data);

        // The same bluetooth call serves all three delete methods; only the identifier argument
        // differs.
        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE);
            }
        }, checkCode, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 删除某个表盘
     *
     * @param callBack
     * @param id       the id of the watch face
     */
    public void deleteWatchFaceById(final ResultCallBack callBack, int id) {
        // The id is encoded in four bytes here, while sendWatchFace encodes a non-negative id in
        // two. Ids used for both must fit the narrower form.
        byte[] idData = DataUtil.intToBytes(id, 4);

        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_DELETE_ONE_CUSTOMIZE_WATCH_FACE);
            }
        }, idData, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 删除所有表盘
     *
     * @param callBack
     */
    public void deleteAllWatchFaces(final ResultCallBack callBack) {
        // A null identifier is what distinguishes delete-all in the shared call. The result is
        // reported under the all-faces id rather than the single-face id.
        bluetooth.delCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_DELETE_ALL_CUSTOMIZE_WATCH_FACE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_DELETE_ALL_CUSTOMIZE_WATCH_FACE);
            }
        }, null, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * 发送表盘
     *
     * @param callBack the Callback to receive the data
     * @param filePath the file sent to the watch
     * @param id       the id of the watch face; a negative value uses the CRC16 of the hex file
     * @param hexFile  the HEX or bin file to be upgraded
     */
    public void sendWatchFace(final ResultCallBack callBack
            , String filePath, final int id, String hexFile, byte[] select
            , byte[] timePositionX, byte[] timePositionY, byte[] timeHeight
            , byte[] timeWidth, int dateDayTimePosition, byte[] dateDayTimeWidth
            , boolean dateDayFlag, byte[] dateDayWeekPositionX, byte[] dateDayWeekPositionY
            , byte[] dateDayWeekHeight) {

        // hexFile supplies the bytes that are checksummed and uploaded, while filePath is only
        // checked for emptiness here and later handed to the firmware updater.
        byte[] data = BitmapUtil.loadImageBytes(hexFile);
        if (data == null || TextUtils.isEmpty(filePath)) {
            notifyFail(callBack, ResultCallBack.TYPE_SET_CUSTOMIZE_WATCH_FACE);
            return;
        }

        // Chooses the face identifier. For example, id -1 takes the CRC16 of the loaded bytes,
        // while id 7 takes the two-byte encoding of 7.
        byte[] checkCode = null;

        if (id < 0) {
            checkCode = OtaUtil.crc16(data);
        } else {
            checkCode = DataUtil.intToBytes(id, 2);
        }

        // A final copy is needed because the anonymous callbacks below capture it.
        final byte[] finalCheckCode = checkCode;

        // Step one of three: query the face by its code. The watchFaceNumber and
        // watchFaceOTAAddress used later are read from the BluetoothVar found after this reply.
        bluetooth.getCustomizeWatchFace(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                final BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                // With no BluetoothVar the chain stops here and the caller receives no callback at
                // all.
                if (var == null) {
                    return;
                }

                // Step two sends the layout arguments with a flag that is true when
                // watchFaceNumber is non-zero. Step three, the upload, starts only after this
                // succeeds.
                bluetooth.setCustomizeWatchFace(new IBluetoothResultCallback() {
                    @Override
                    public void onSuccess(String address) {
                        // A face number of 0 ends the chain with a plain success and no upload.
                        // Because the test also requires a non-null callback, a null callBack
                        // always takes the upload branch.
                        if (callBack != null && var.watchFaceNumber == 0) {
                            callBack.onSuccess(ResultCallBack.TYPE_SET_CUSTOMIZE_WATCH_FACE, null);
                        } else {
                            // The address is cast to int and encoded in four bytes, so only the
                            // low 32 bits are sent if the field is wider.
                            byte[] otaAddress = DataUtil.intToBytes((int) var.watchFaceOTAAddress, 4);
                            // The eight-byte flag is laid out as the check code in bytes 0 and 1,
                            // the face number in byte 2, and the ASCII label in bytes 3 to 7.
                            byte[] updateFlag = new byte[8];
                            byte[] updateLabel = null;

                            try {
                                // getBytes with a named charset declares a checked exception. If
                                // it is thrown, updateLabel stays null and the guard below ends
                                // the chain.
                                updateLabel = "UFACE".getBytes("utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // A two-byte code fills bytes 0 and 1. A longer code would have byte 2
                            // overwritten next, and one longer than eight bytes would make the
                            // copy throw.
                            System.arraycopy(finalCheckCode, 0, updateFlag, 0, finalCheckCode.length);
                            // The narrowing cast keeps only the low 8 bits; for example, a face
                            // number of 300 is stored as 44.
                            updateFlag[2] = (byte) var.watchFaceNumber;

                            // This return ends the chain silently, so the caller receives no final
                            // callback on this path.
                            if (updateLabel == null || updateLabel.length != 5) {
                                return;
                            }

                            // The five label bytes land at offsets 3 to 7, exactly filling the
                            // eight-byte flag.
                            System.arraycopy(updateLabel, 0, updateFlag, 3, 5);

                            // Step three uploads the hexFile bytes to the OTA address with the
                            // flag. Progress and the final result arrive only through the
                            // IUpdateProgressCallBack below.
                            FirmwareUpdater.INSTANCE.updateWatchFace(filePath, otaAddress, data, updateFlag
                                    , new IUpdateProgressCallBack() {
                                @Override
                                public void curUpdateProgress(int index) {

                                    if (callBack != null) {
                                        // Each progress step is reported as a success with the
                                        // current index in value[0].
                                        callBack.onSuccess(ResultCallBack.TYPE_UPLOAD_IMAGE_PROGRESS, new Object[]{index});
                                    }
                                }

                                @Override
                                public void curUpdateMax(int max) {

                                    if (callBack != null) {
                                        // The maximum is reported once through its own id so the
                                        // caller can scale the progress indexes.
                                        callBack.onSuccess(ResultCallBack.TYPE_UPLOAD_IMAGE_MAX, new Object[]{max});
                                    }
                                }

                                @Override
                                public void updateResult(boolean isSuccess) {
                                    if (callBack != null) {
                                        // The final result arrives through onSuccess even when the
                                        // upload failed, so callers must read the boolean in
                                        // value[0] rather than rely on onFail.
                                        callBack.onSuccess(ResultCallBack.TYPE_UPLOAD_IMAGE_RESULT, new Object[]{isSuccess});
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFail(String address) {
                        // A failure of step two is reported under the same id as the other
                        // failures of sendWatchFace.
                        notifyFail(callBack, ResultCallBack.TYPE_SET_CUSTOMIZE_WATCH_FACE);
                    }
                }
                        , var.watchFaceNumber != 0
                        , finalCheckCode
                        , select
                        , timePositionX, timePositionY, timeHeight, timeWidth
                        , dateDayTimePosition, dateDayTimeWidth, dateDayFlag
                        , dateDayWeekPositionX, dateDayWeekPositionY, dateDayWeekHeight
                        , retryCount
                        , new String[]{AppConfig.connectedDeviceAddress});
            }

            @Override
            public void onFail(String address) {
                // A failure of the initial query ends the chain before anything is written.
                notifyFail(callBack, ResultCallBack.TYPE_SET_CUSTOMIZE_WATCH_FACE);
            }
        }, checkCode, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Snooze Time
     *
     * @param callBack the Callback to receive the data
     */
    public void querySnoozeTime(final ResultCallBack callBack) {
        // value[0] is var.snoozeTime.
        bluetooth.getSnoozeTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SNOOZE_TIME, new Object[]{var.snoozeTime});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SNOOZE_TIME);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Snooze Time
     *
     * @param callBack the Callback to receive the data
     */
    public void setSnoozeTime(final ResultCallBack callBack, int time) {
        // time is forwarded unchanged; success requires a BluetoothVar for the address.
        bluetooth.setSnoozeTime(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SNOOZE_TIME, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SNOOZE_TIME);
            }
        }, time, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Do Not Disturb</p>
     * 1：开关</p>
     * 2：勿扰开始时间的小时值</p>
     * 3：勿扰开始时间的分钟值</p>
     * 4：勿扰结束时间的小时值</p>
     * 5：勿扰结束时间 的分钟值</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryDoNotDisturb(final ResultCallBack callBack) {
        // value indices 0 to 4 correspond to items 1 to 5 in the list above, so the switch is
        // value[0] and the end minute is value[4].
        bluetooth.getDoNotDisturb(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_DO_NOT_DISTURB, new Object[]{
                            var.doNotDisturbSwitch
                            , var.doNotDisturbStartHour
                            , var.doNotDisturbStartMin
                            , var.doNotDisturbEndHour
                            , var.doNotDisturbEndMin});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_DO_NOT_DISTURB);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Do Not Disturb </p>
     * 1：开关</p>
     * 2：勿扰开始时间的小时值</p>
     * 3：勿扰开始时间的分钟值</p>
     * 4：勿扰结束时间的小时值</p>
     * 5：勿扰结束时间 的分钟值</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setDoNotDisturb(final ResultCallBack callBack, boolean onOff
            , int startTimeHour, int startTimeMin, int endTimeHour, int endTimeMin) {
        // The switch is sent as a boolean, and the four time parts are forwarded with no range
        // check here.
        bluetooth.setDoNotDisturb(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_DO_NOT_DISTURB, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_DO_NOT_DISTURB);
            }
        }, onOff, startTimeHour, startTimeMin, endTimeHour, endTimeMin, retryCount
                , AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Power Off Mode </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryPowerOffMode(final ResultCallBack callBack) {
        // value[0] is var.powerOffMode.
        bluetooth.getPowerOffMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_POWER_OFF_MODE, new Object[]{var.powerOffMode});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_POWER_OFF_MODE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Power Off Mode</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setPowerOffMode(final ResultCallBack callBack, int mode) {
        // mode is forwarded unchanged.
        bluetooth.setPowerOffMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_POWER_OFF_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_POWER_OFF_MODE);
            }
        }, mode, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Time Zone </p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryTimeZone(final ResultCallBack callBack) {
        // Returns two values, var.timezone then var.cityCountry, under the SECOND_TIME_ZONE id.
        bluetooth.getTimeZone(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SECOND_TIME_ZONE, new Object[]{var.timezone, var.cityCountry});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SECOND_TIME_ZONE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Time Zone</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setTimeZone(final ResultCallBack callBack, int hour, int min, int symbol, String cityCountry) {
        // The offset is sent as separate hour, minute and symbol values together with the city
        // string, all forwarded unchanged.
        bluetooth.setTimeZone(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SECOND_TIME_ZONE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SECOND_TIME_ZONE);
            }
        }, hour, min, symbol, cityCountry, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Find Device</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void findDevice(final ResultCallBack callBack, boolean isOn) {
        // Builds a seven-byte frame in which only byte 5 depends on isOn. The frame is sent
        // through BluetoothFacade rather than the bluetooth handle, so no retry count or target
        // address is passed.
        byte[] val = new byte[7];
        val[0] = (byte) 'o';
        val[1] = (byte) 0x95;
        val[2] = (byte) 'q';
        val[3] = 0x01;
        val[4] = 0x00;
        val[5] = isOn ? (byte) 0x01 : (byte) 0x00;
        val[6] = (byte) 0x8F;
        // No reply is awaited before the code continues.
        BluetoothFacade.INSTANCE.sendLeafData(val, true);

        // Success is reported right after sending, not after the device answers. It uses the
        // TYPE_JUMP_TO_REAL_HEART_RATE id, so callers must match on that id.
        if (callBack != null) {
            callBack.onSuccess(ResultCallBack.TYPE_JUMP_TO_REAL_HEART_RATE, null);
        }
    }

    /**
     * Get Control Device Status Return</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryTrackingStatus(final ResultCallBack callBack, int type) {
        // Only type 0 maps to a message id. Any other type leaves -1, so nothing is sent and no
        // callback runs.
        int messageId = -1;
        switch (type) {
            case 0:
                messageId = ResultCallBack.TYPE_GET_ACTIVITY_TRACKING;
                break;
        }
        if (messageId != -1) {
            final int finalMessageId = messageId;
            bluetooth.getControlDeviceStatus(new IBluetoothResultCallback() {
                @Override
                public void onSuccess(String address) {
                    BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                    if (callBack != null && var != null) {
                        // This switch repeats the type mapping above, so adding a type requires a
                        // case in both switches.
                        switch (type) {
                            case 0:
                                callBack.onSuccess(finalMessageId, new Object[]{var.trackingStatus});
                                break;
                        }
                    }
                }

                @Override
                public void onFail(String address) {
                    notifyFail(callBack, finalMessageId);
                }
            }, type, retryCount, AppConfig.connectedDeviceAddress);
        }
    }

    /**
     * Send Control Device Status Return
     *
     * @param callBack    the Callback to receive the data
     * @param controlType the control type
     * @param enable      not sent to the device
     */
    public void sendControlCommand(final ResultCallBack callBack, int controlType, boolean enable) {
        // Maps the control type to the id reported back, with 9 and 10 sharing one id. Types 6,
        // negative values and values above 10 keep -1, so nothing is sent and no callback runs.
        int messageId = -1;
        switch (controlType) {
            case 0:
                messageId = ResultCallBack.TYPE_LIGHT_DEVICE_SCREEN;
                break;
            case 1:
                messageId = ResultCallBack.TYPE_DEVICE_SHUTDOWN;
                break;
            case 2:
                messageId = ResultCallBack.TYPE_DEVICE_ENTER_FLIGHT_MODE;
                break;
            case 3:
                messageId = ResultCallBack.TYPE_JUMP_TO_REAL_HEART_RATE;
                break;
            case 4:
                messageId = ResultCallBack.TYPE_START_ADJUST_HOUR;
                break;
            case 5:
                messageId = ResultCallBack.TYPE_START_ADJUST_MINUTE;
                break;
            case 7:
                messageId = ResultCallBack.TYPE_AVI_ALREADY_OPEN;
                break;
            case 8:
                messageId = ResultCallBack.TYPE_AVI_START_WORK;
                break;
            case 9:
            case 10:
                messageId = ResultCallBack.TYPE_SET_ACTIVITY_TRACKING;
                break;
        }
        if (messageId != -1) {
            final int finalMessageId = messageId;
            // controlType fills both integer arguments ahead of the address in this call, and
            // retryCount is not passed here.
            bluetooth.controlDevice(new IBluetoothResultCallback() {
                @Override
                public void onSuccess(String address) {
                    BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                    if (callBack != null && var != null) {
                        // Success requires a BluetoothVar for the replying address even though no
                        // field of it is reported.
                        callBack.onSuccess(finalMessageId, null);
                    }
                }

                @Override
                public void onFail(String address) {
                    notifyFail(callBack, finalMessageId);
                }
            }, controlType, controlType, AppConfig.connectedDeviceAddress);
        }
    }

    /**
     * Get Analog Mode</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void queryAnalogMode(final ResultCallBack callBack) {
        // Returns two values, var.analogModeType then var.analogModeScale.
        bluetooth.getAnalogMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_ANALOG_MODE, new Object[]{var.analogModeType, var.analogModeScale});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_ANALOG_MODE);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Analog Mode
     *
     * @param callBack the Callback to receive the data
     */
    public void setAnalogMode(final ResultCallBack callBack, int type, boolean enbale) {
        // type and the boolean are forwarded unchanged.
        bluetooth.setAnalogMode(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_ANALOG_MODE, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_ANALOG_MODE);
            }
        }, type, enbale, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Get Specific Application Unit</p>
     * 1：应用类型</p>
     * 2：单位类型</p>
     * 3：设备返回的设置值</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void querySpecificApplicationUnit(final ResultCallBack callBack) {
        // value indices 0 to 2 correspond to items 1 to 3 in the list above: application type,
        // unit type, then the value the device returned.
        bluetooth.getSpecificApplicationUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_GET_SPECIFIC_APPLICATION_UNIT, new Object[]{
                            var.specificApplicationType
                            , var.specificUnitType
                            , var.specificApplicationValue});
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_GET_SPECIFIC_APPLICATION_UNIT);
            }
        }, retryCount, AppConfig.connectedDeviceAddress);
    }

    /**
     * Set Specific Application Unit</p>
     *
     * @param callBack the Callback to receive the data
     */
    public void setSpecificApplicationUnit(final ResultCallBack callBack
            , int applicationType, int unitType, int applicationValue) {
        // The three arguments are forwarded in the same order that querySpecificApplicationUnit
        // returns them.
        bluetooth.setSpecificApplicationUnit(new IBluetoothResultCallback() {
            @Override
            public void onSuccess(String address) {
                BluetoothVar var = bluetooth.getBluetoothVarByMAC(address);
                if (callBack != null && var != null) {
                    callBack.onSuccess(ResultCallBack.TYPE_SET_SPECIFIC_APPLICATION_UNIT, null);
                }
            }

            @Override
            public void onFail(String address) {
                notifyFail(callBack, ResultCallBack.TYPE_SET_SPECIFIC_APPLICATION_UNIT);
            }
        }, applicationType, unitType, applicationValue, retryCount
                , AppConfig.connectedDeviceAddress);
    }

}
