/*
 * Base for beans that convert to and from JSON and SQLite rows: subclasses build themselves from a
 * JSONObject or a Cursor and export ContentValues.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class BaseBean<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final int sqlite_true = 1;
    public static final int sqlite_false = 0;

    public abstract JSONObject toJSON();

    public abstract T parseJSON(JSONObject jsonObj);

    public abstract T cursorToBean(Cursor cursor);

    public abstract ContentValues beanToValues();
}
