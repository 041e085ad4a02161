/*
 * Keeps app settings in the private "ecgSettings" SharedPreferences file through one eagerly built
 * instance. Each setter writes one key with apply, and each getter reads that key with its own
 * default. The Bluetooth set setter reads the stored set first and writes back a grown copy.
 */
package com.norvobex.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class Preference {
    /**
     * Built when the class loads, so SiXinApplication.getIns() must already return a Context by
     * the first use of this class.
     */
    private static final Preference instance = new Preference(SiXinApplication.getIns());

    public static final String KEY_COLLECT_MODE = "KEY_COLLECT_MODE";
    public static final String KEY_SCREEN_SIZE = "KEY_SCREEN_SIZE";
    public static final String KEY_SCREEN_ON = "KEY_SCREEN_ON";
    public static final String KEY_RECORD_MODE = "KEY_RECORD_MODE";
    public static final String KEY_BLUETOOTH_MAC = "KEY_BLUETOOTH_MAC";
    public static final String KEY_BLUETS = "KEY_BLUETS";
    public static final String KEY_FILTER = "KEY_FILTER";
    public static final String KEY_FILTER_05 = "KEY_FILTER_05";
    public static final String KEY_BLUETOOTH_TYPE = "KEY_BLUETOOTH_TYPE";

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    private Preference(Context context) {
        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("ecgSettings", Context.MODE_PRIVATE);
    }

    public static Preference getInstance() {
        return instance;
    }

    public void setScreenSize(float size) {
        // apply updates memory at once and writes the file in the background, without reporting
        // failure.
        mSharedPreferences.edit().putFloat(KEY_SCREEN_SIZE, size).apply();
    }

    public float getScreenSize(float defValue) {
        return mSharedPreferences.getFloat(KEY_SCREEN_SIZE, defValue);
    }

    public void setScreenOn(boolean isKeepScreenOn) {
        mSharedPreferences.edit().putBoolean(KEY_SCREEN_ON, isKeepScreenOn).apply();
    }

    public boolean getScreenOn() {
        return mSharedPreferences.getBoolean(KEY_SCREEN_ON, true);
    }

    public void setBluetoothMac(String mac) {
        mSharedPreferences.edit().putString(KEY_BLUETOOTH_MAC, mac).apply();
    }

    /**
     * Adds one string to the stored set; a string that is already present leaves the set
     * unchanged.
     */
    public void setBluetliset(String bluetliset) {
        Set<String> set1 = new HashSet<>();
        if (getBluetliset() != null) {
            // copy: the set returned by SharedPreferences must not be modified
            set1 = new HashSet<>(getBluetliset());
        }
        set1.add(bluetliset);
        mSharedPreferences.edit().putStringSet(KEY_BLUETS, set1).apply();
    }

    public Set<String> getBluetliset() {
        // Returns null until the first entry has been stored, and again after clearAll.
        return mSharedPreferences.getStringSet(KEY_BLUETS, null);
    }

    public String getBluetoothMac() {
        // Returns an empty string when no MAC has been saved.
        return mSharedPreferences.getString(KEY_BLUETOOTH_MAC, "");
    }

    public int getBluetoothType() {
        // Defaults to 1 when no type has been saved.
        return mSharedPreferences.getInt(KEY_BLUETOOTH_TYPE, 1);
    }

    public void setBluetoothType(int deviceType) {
        mSharedPreferences.edit().putInt(KEY_BLUETOOTH_TYPE, deviceType).apply();
    }

    public void setRecordMode(int mode) {
        mSharedPreferences.edit().putInt(KEY_RECORD_MODE, mode).apply();
    }

    public int getRecordMode() {
        // Defaults to 60 when no record mode has been saved.
        return mSharedPreferences.getInt(KEY_RECORD_MODE, 60);
    }

    public void setFilter(boolean isOpen) {
        mSharedPreferences.edit().putBoolean(KEY_FILTER, isOpen).apply();
    }

    public boolean getFilter() {
        return mSharedPreferences.getBoolean(KEY_FILTER, true);
    }

    public void setFilter05(boolean isOpen) {
        mSharedPreferences.edit().putBoolean(KEY_FILTER_05, isOpen).apply();
    }

    public boolean getFilter05() {
        return mSharedPreferences.getBoolean(KEY_FILTER_05, false);
    }

    /**
     * Removes every key in this file, so all getters fall back to their defaults.
     */
    public void clearAll() {
        mSharedPreferences.edit().clear().apply();
    }
}
