/*
 * Parses a JSON group-list response into a GroupList with Gson, with no post-processing. Null or
 * empty input yields null.
 */
package com.norvobex.common.entity.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvobex.common.entity.Group;

import java.util.ArrayList;

public class GroupList {
    public ArrayList<Group> lists;
    public int total_number;

    public static GroupList parse(String jsonData) {
        GroupList groupList = null;
        if (!TextUtils.isEmpty(jsonData)) {
            groupList = new Gson().fromJson(jsonData, GroupList.class);
        }
        return groupList;
    }


}
