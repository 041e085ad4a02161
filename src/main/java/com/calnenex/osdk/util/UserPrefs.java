/*
 * Keeps the logged-in user's name, password, token, id, state and login time, plus a
 * feature-enabled flag, in a private SharedPreferences file. A lazily created singleton holds the
 * prefs and a cached UserInfo that is loaded from disk once. saveUser and clearUser update both
 * the cache and the file with a synchronous commit, while getToken and getUserId read the file
 * directly. getInstance has to be called once with a non-null Context before getExistingInstance
 * returns anything but null.
 */
package com.calnenex.osdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnenex.osdk.beans.UserInfo;

/**
 * <p>
 * 保存登录用户信息
 * </p>
 */
public class UserPrefs {

	private static final String PREF_SETTINGS = "mhealth365-settings";
	private static final String KEY_USERNAME = "Key_101";
	private static final String KEY_PASSWORD = "Key_102";
	private static final String KEY_TOKEN = "Key_103";
	private static final String KEY_USER_ID = "Key_104";
	private static final String KEY_USER_STATE = "Key_105";
	private static final String KEY_LOGIN_TIME = "Key_106";
	private static final String KEY_FEATURE = "Key_201";

	private SharedPreferences prefs;
	private UserInfo userInfo = null;

	private static UserPrefs instance = null;

	private UserPrefs(Context context) {
		if (prefs == null) {
			// The application context is used so the long-lived singleton keeps no shorter-lived
			// Context.
			prefs = context.getApplicationContext().getSharedPreferences(PREF_SETTINGS, Context.MODE_PRIVATE);
		}
		// 读取本地缓存
		getUserInfo();
	}

	/**
	 * 获取单例，未初始化且context为null时返回null
	 * */
	public static UserPrefs getInstance(Context context) {
		// The outer test skips the lock once an instance exists, and the inner test stops two
		// threads that both saw null from building two instances; a null context before setup
		// returns null.
		if (instance == null && context != null) {
			synchronized (UserPrefs.class) {
				if (instance == null) {
					instance = new UserPrefs(context);
				}
			}
		}
		return instance;
	}

	public static UserPrefs getExistingInstance() {
		return instance;
	}

	/** 清除用户信息 */
	public final synchronized void clearUser() {
		if (userInfo != null) {
			userInfo.clear();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Values are overwritten with "" and 0, the same defaults getUserInfo reads for missing
		// keys, so a cleared user reads back like one that was never saved.
		editor.putString(KEY_USERNAME, "");
		editor.putString(KEY_PASSWORD, "");
		editor.putString(KEY_TOKEN, "");
		editor.putString(KEY_USER_ID, "");
		editor.putString(KEY_USER_STATE, "");
		editor.putLong(KEY_LOGIN_TIME, 0);
		// commit writes synchronously, so the file is updated before the method returns.
		editor.commit();
	}

	/** 保存用户信息到本地 */
	public final synchronized void saveUser(String username, String passwd, String token, String uid, String state) {
		if (userInfo == null) {
			userInfo = new UserInfo();
		}
		long now = System.currentTimeMillis();
		userInfo.userName = username;
		userInfo.password = passwd;
		userInfo.token = token;
		userInfo.userId = uid;
		userInfo.userState = state;
		// The same timestamp goes to both the cache and the file, so the two agree.
		userInfo.loginTime = now;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(KEY_USERNAME, username);
		editor.putString(KEY_PASSWORD, passwd);
		editor.putString(KEY_TOKEN, token);
		editor.putString(KEY_USER_ID, uid);
		editor.putString(KEY_USER_STATE, state);
		editor.putLong(KEY_LOGIN_TIME, now);
		editor.commit();
	}

	public final synchronized UserInfo getUserInfo() {
		// Disk is read only on the first call; after that the cache is returned, and saveUser and
		// clearUser keep it current.
		if (userInfo == null) {
			userInfo = new UserInfo();
			userInfo.userName = prefs.getString(KEY_USERNAME, "");
			userInfo.password = prefs.getString(KEY_PASSWORD, "");
			userInfo.token = prefs.getString(KEY_TOKEN, "");
			userInfo.userId = prefs.getString(KEY_USER_ID, "");
			userInfo.userState = prefs.getString(KEY_USER_STATE, "");
			userInfo.loginTime = prefs.getLong(KEY_LOGIN_TIME, 0);
		}
		return userInfo;
	}

	public final synchronized String getToken() {
		// This reads the file rather than the cache; after saveUser or clearUser the two hold the
		// same value.
		return prefs.getString(KEY_TOKEN, "");
	}

	public final synchronized String getUserId() {
		return prefs.getString(KEY_USER_ID, "");
	}

	/**
	 * SDK功能有效性
	 */
	public final boolean isFeatureEnabled() {
		// Defaults to true when the flag was never set; the setter uses apply, which writes
		// asynchronously, unlike the commit used for user data.
		return prefs.getBoolean(KEY_FEATURE, true);
	}

	public final void setFeatureEnabled(boolean enabled) {
		prefs.edit().putBoolean(KEY_FEATURE, enabled).apply();
	}

	public final String getUserStateText() {
		String ret = "";
		String userState = prefs.getString(UserPrefs.KEY_USER_STATE, "");
		// Only codes "0", "2", "3" and "4" map to status text; "1", any other value, or a missing
		// key gives "".
		if ("0".equals(userState)) {
			ret = "无效记录";
		} else if ("2".equals(userState)) {
			ret = "账号待审核";
		} else if ("3".equals(userState)) {
			ret = "账号被禁用";
		} else if ("4".equals(userState)) {
			ret = "账号被冻结";
		}
		return ret;
	}
}
