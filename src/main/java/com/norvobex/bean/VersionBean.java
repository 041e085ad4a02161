/*
 * Holds version details and turns them into a JSONObject or a readable string; toJSON and toString
 * both cover version_xplain, url and statue.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionBean extends BaseBean<VersionBean> {

    private static final long serialVersionUID = 1L;


    public String version;
    public String version_xplain;
    public String url;

    public String statue;

    @Override
    public VersionBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        // Keys are the field names as spelled; org.json removes a key when put is given a null
        // value, so unset fields are absent from the result rather than written as JSON null.
        JSONObject JO = new JSONObject();
        try {
            JO.put("version_xplain", version_xplain);
            JO.put("url", url);
            JO.put("statue", statue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return JO;
    }

    @Override
    public VersionBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public String toString() {
        return "VersionBean{" +
                "version_xplain='" + version_xplain + '\'' +
                ", url='" + url + '\'' +
                ", statue='" + statue + '\'' +
                '}';
    }
}
