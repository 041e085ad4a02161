/*
 * Joins the current AUTHORITY and a table path into a content URI for subclasses.
 */
package com.norvobex.db;

import android.net.Uri;

/**
 * DBUtil 的父类：拼内容提供者的地址 content://AUTHORITY/path
 */
public class BaseDBUtil {

    protected static Uri build(String path) {
        return Uri.parse("content://" + IssContract.AUTHORITY + "/" + path);
    }
}
