/*
 * Holds the reply after changing a user's image: a string result code, the user id and two image
 * addresses, imageUrl and bigUrl. Its parseJSON returns this same instance, leaving the fields as
 * they were.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public class UpdateUserImgUrl extends BaseBean<UpdateUserImgUrl> {
    private static final long serialVersionUID = 1L;

    public String result_code;

    public String userId;

    public String imageUrl;

    public String bigUrl;

    @Override
    public UpdateUserImgUrl parseJSON(JSONObject json) {

        return this;
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public UpdateUserImgUrl cursorToBean(Cursor cursor) {
        return null;
    }

}
