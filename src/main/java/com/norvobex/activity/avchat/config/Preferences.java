/*
 * Static helpers that store two strings in a private shared-preferences file named nim_account,
 * opened through the application instance on each call.
 */
package com.norvobex.activity.avchat.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvobex.app.SiXinApplication;

/** The NIM account and token of the signed-in user, kept for the next NIM login. */
public class Preferences {
    private static final String FILE = "nim_account";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        save(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return get(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        save(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return get(KEY_USER_TOKEN);
    }

    private static void save(String key, String value) {
        // apply() writes to disk in the background, but the new value can be read at once.
        prefs().edit().putString(key, value).apply();
    }

    private static String get(String key) {
        // Returns null when nothing has been saved under the key.
        return prefs().getString(key, null);
    }

    private static SharedPreferences prefs() {
        return SiXinApplication.getIns().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
