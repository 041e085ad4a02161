/*
 * Maps the user's profile between a database row and the bean. cursorToBean fills this object from
 * the cursor's current row and returns it, and beanToValues builds the values to insert or update.
 * Both use the same column names, so a value written by one is read back by the other; a field
 * added to one must be added to the other and to the table.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The signed-in user's own profile (my_detail_table). It is a UserBean with the profile fields
 * the "me" screens show; the row is keyed by id and stored under its own columns.
 */
public class DetailDataBean extends UserBean {
    private static final long serialVersionUID = 1L;

    public String code;
    public String gsname;
    public String remark;
    public String signature;
    public String smallImageUrl;

    @Override
    public DetailDataBean cursorToBean(Cursor cursor) {
        // Columns are found by name, not position, so column order in the query does not matter.
        // Several names differ from the fields: username is "user_name", sex is "user_sex" and
        // smallImageUrl is "small_image_url".
        this.id = cursor.getString(cursor.getColumnIndex("id"));
        this.username = cursor.getString(cursor.getColumnIndex("user_name"));
        this.imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
        this.smallImageUrl = cursor.getString(cursor.getColumnIndex("small_image_url"));
        this.phone_no = cursor.getString(cursor.getColumnIndex("phone_no"));
        this.tel_no = cursor.getString(cursor.getColumnIndex("tel_no"));
        this.email = cursor.getString(cursor.getColumnIndex("email"));
        this.login_email = cursor.getString(cursor.getColumnIndex("login_email"));
        this.sex = cursor.getString(cursor.getColumnIndex("user_sex"));
        this.signature = cursor.getString(cursor.getColumnIndex("signature"));
        this.bmname = cursor.getString(cursor.getColumnIndex("bmname"));
        this.postname = cursor.getString(cursor.getColumnIndex("postname"));
        this.gsname = cursor.getString(cursor.getColumnIndex("gsname"));
        this.remark = cursor.getString(cursor.getColumnIndex("remark"));
        this.code = cursor.getString(cursor.getColumnIndex("code"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        // A fresh ContentValues holds every column, including null fields, so an update writes
        // nulls over stored values.
        ContentValues values = new ContentValues();
        values.put("id", this.id);
        values.put("user_name", this.username);
        values.put("imgUrl", this.imgUrl);
        values.put("small_image_url", this.smallImageUrl);
        values.put("phone_no", this.phone_no);
        values.put("tel_no", this.tel_no);
        values.put("email", this.email);
        values.put("login_email", this.login_email);
        values.put("user_sex", this.sex);
        values.put("signature", this.signature);
        values.put("bmname", this.bmname);
        values.put("postname", this.postname);
        values.put("gsname", this.gsname);
        values.put("remark", this.remark);
        values.put("code", this.code);
        return values;
    }
}
