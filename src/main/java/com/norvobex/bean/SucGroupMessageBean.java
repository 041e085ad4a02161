/*
 * Holds the reply to a group information request: an int result code and a list of RoomInfoBean
 * rooms. Gson fills roomlist from the JSON key "object" because of the SerializedName annotation.
 * Renaming the Java field therefore keeps that mapping intact.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 功 能 : 获取群信息后，解析数据Bean
 */
public class SucGroupMessageBean extends BaseBean<SucGroupMessageBean> {

	private static final long serialVersionUID = 1L;

	public int result_code;

	/**
	 * 返回群信息内存中的集合实体
	 */
	@SerializedName("object")
	public ArrayList<RoomInfoBean> roomlist;


	@Override
	public ContentValues beanToValues() {
		return null;
	}

	@Override
	public SucGroupMessageBean cursorToBean(Cursor c) {
		return null;
	}

	@Override
	public SucGroupMessageBean parseJSON(JSONObject json) {
		return null;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

}
