/*
 * Looks up app entries in JSON lists kept in shared preferences. Each call reads the stored
 * string, parses the whole list with Gson and returns the first entry that matches. getAppByType
 * matches the int type field of the zip JSON, while getAppByName matches the name field of the app
 * JSON.
 */
package com.norvobex.utile;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvobex.bean.ExplorationAppsBean;

import java.util.List;

public class ZipJsonUtils {

    /**
     * Returns the first entry whose type equals the argument. It returns null when nothing matches
     * or when the stored JSON parses to null. For example, types [3, 5, 5] with type 5 give the
     * entry at index 1.
     */
    public static ExplorationAppsBean getAppByType(int type, Context mContext){
        ExplorationAppsBean bean = null;
        String strJson = SharedPreferencesUtil.getInstance(mContext).getZipJson();
        // Writes the whole stored JSON to the error log on every call.
        Log.e("TAG", strJson);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List element type, which erasure
        // would otherwise lose, so Gson builds ExplorationAppsBean objects.
        List<ExplorationAppsBean> list = gson.fromJson(strJson,new TypeToken<List<ExplorationAppsBean>>() {}.
                getType());
        if (list != null){
            for (int i = 0; i < list.size(); i++) {
                if (type == list.get(i).type){
                    bean = list.get(i);
                    break;
                }
            }
        }
        return bean;
    }
    /**
     * Returns the first app whose name equals the given name, or null if none does. Like
     * getAppByType, it also returns null when the stored app JSON parses to null.
     */
    public static ExplorationAppsBean getAppByName(String name, Context mContext){
        ExplorationAppsBean bean = null;
        String strJson = SharedPreferencesUtil.getInstance(mContext).getAppJson();
        Gson gson = new Gson();
        List<ExplorationAppsBean> list = gson.fromJson(strJson,new TypeToken<List<ExplorationAppsBean>>() {}.
                getType());
        for (int i = 0; list != null && i < list.size(); i++) {
            // Calling equals on the argument means name must not be null. Entries whose name is
            // null simply do not match.
            if (name.equals(list.get(i).name)){
                bean = list.get(i);
                break;
            }
        }
        return bean;
    }

}
