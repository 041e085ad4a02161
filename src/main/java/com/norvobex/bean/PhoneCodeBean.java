/*
 * Holds a result code, a result message and a nested PhoneCode object whose only field is the
 * phone code string. Every BaseBean conversion method here returns null, so the fields are filled
 * and read directly.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class PhoneCodeBean extends BaseBean<PhoneCodeBean>{
    public PhoneCode object;
    public int result_code;
    public String result_msg;
    @Override
    public PhoneCodeBean parseJSON(JSONObject jsonObj) {
        return null;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public PhoneCodeBean cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    public static class PhoneCode{
        public String phoneCode;
    }
}
