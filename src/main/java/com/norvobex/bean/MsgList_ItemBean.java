/*
 * Models one item of a message list: its title, image, synopsis and date, plus flags for swipe and
 * selection state. cursorToBean and beanToValues work on the same eight columns. imgUrl, userId
 * and enId are stored as img_url, user_id and enid. Neither method stores appUUID, url, security,
 * isRead, isShare, isShowHalf or ischoice.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvobex.utile.ConsUtil;

import org.json.JSONObject;

public class MsgList_ItemBean extends BaseBean<MsgList_ItemBean> {

	private static final long serialVersionUID = 1L;

	public String id = null;
	public String msg_type = ConsUtil.gt_msg;
	public String appUUID;
	public String userId = null;
	public String title = null;
	public String imgUrl = null;
	public String url=null;
	public String synopsis = null;
	public String createdate = null;
	public String enId = null;
	public String security = null;
	/**
	 * isRead starts as "0" and isShare as "1", and the cursor and value methods never change them.
	 */
	public String isRead = "0";

	public boolean isShowHalf = false;// 是否向右滑动显示删除按钮颜色

	public boolean ischoice = false;// 是否选中了
	public String isShare="1";//1可以分享，0：不可分享

	@Override
	public MsgList_ItemBean parseJSON(JSONObject jsonObj) {
		// Returns this unchanged, and the JSON argument is not read.
		return this;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public MsgList_ItemBean cursorToBean(Cursor csr) {
		id = csr.getString(csr.getColumnIndex("id"));
		userId = csr.getString(csr.getColumnIndex("user_id"));
		title = csr.getString(csr.getColumnIndex("title"));
		imgUrl = csr.getString(csr.getColumnIndex("img_url"));
		createdate = csr.getString(csr.getColumnIndex("createdate"));
		synopsis = csr.getString(csr.getColumnIndex("synopsis"));
		enId = csr.getString(csr.getColumnIndex("enid"));
		// The row's msg_type replaces the ConsUtil.gt_msg default.
		msg_type = csr.getString(csr.getColumnIndex("msg_type"));

		return this;
	}

	@Override
	public ContentValues beanToValues() {
		ContentValues cvs = new ContentValues();
		cvs.put("createdate", createdate);
		cvs.put("enid", enId);
		cvs.put("id", id);
		cvs.put("synopsis", synopsis);
		cvs.put("img_url", imgUrl);
		cvs.put("user_id", userId);
		cvs.put("title", title);
		cvs.put("msg_type", msg_type);
		return cvs;
	}

}
