/*
 * News or graphic entry filled from JSON by parseJSON. Its JSON keys differ from the field names:
 * picUrl goes to pic, createTime to date and url to newurl. The cursor and ContentValues hooks do
 * not load or save it.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class GraphicBean extends BaseBean<GraphicBean> {
    private static final long serialVersionUID = 1L;
    public String title, desc, pic, date, mark, id;
    public String newurl;
    /**
     * Starts at -1, but parseJSON always overwrites it.
     */
    public int orderIndex = -1;

    @Override
    public GraphicBean parseJSON(JSONObject jsonObj) {
        title = jsonObj.optString("title");
        desc = jsonObj.optString("desc");
        mark = jsonObj.optString("mark");
        id = jsonObj.optString("id");
        pic = jsonObj.optString("picUrl");
        date = jsonObj.optString("createTime");
        newurl = jsonObj.optString("url");
        orderIndex = jsonObj.optInt("orderIndex");
        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public GraphicBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
