/*
 * Holds a requester id, a member count, an image, a name, an id, a type and a member id list,
 * which starts out empty. Every BaseBean conversion method returns null, so the fields are filled
 * and read directly rather than through JSON or database mapping.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 主要用于推送的加群请求封装类
 */
public class RoomUpdateBean extends BaseBean<RoomUpdateBean> {
    private static final long serialVersionUID = 1L;

    public String userid;//加群请求人id
    public int usercount;//组内成员个数
    public String imageurl;//组头像
    public String roomname;//组名字
    public String groupid;//组id
    public String type;//组类型
    //组内成员IDS
    public ArrayList<String> userids = new ArrayList<String>();

    @Override
    public RoomUpdateBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public RoomUpdateBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

}
