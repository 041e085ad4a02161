/*
 * Collects one update-check reply: version info, flags saying which contact data changed, an
 * internal notification, and the result code and message. It extends BaseBean, but its four
 * conversion methods return null instead of converting.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class AllUpdateContentBean extends BaseBean<AllUpdateContentBean> {

    public AllUpdateContentBean(){
        // Starts at -1 so that a bean whose code was never set differs from the 1 the sample reply
        // carries.
        result_code=-1;
    }

    /**
     * notify : {"content":"显微镜教程01","type":"0"}
     * result_msg : success
     * version : {"version":"1.2.0","xFactor":0}
     * contactsUpdate : {"areas":true,"organization":true,"user":true}
     * result_code : 1
     */

    private static final long serialVersionUID = 1L;
    public VersionBean version;
    public UpdateContantBean contactsUpdate;
    public int result_code;
    public String result_msg;
    public InternalNotificationBean notify;


    @Override
    public AllUpdateContentBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public AllUpdateContentBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }
}
