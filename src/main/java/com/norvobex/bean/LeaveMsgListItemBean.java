/*
 * Models one row of the conversation list: a group or one-to-one chat with its name, image, last
 * message preview, time, send status, and pin, mute and push flags. cursorToBean and beanToValues
 * work on the same table columns. Several columns are named differently from their fields, such as
 * roomid for gid and luser_name for lmsg_leavername, so renaming a column means changing both
 * methods. setContentType turns a message type and body into the preview text. The contact fields
 * doctor, sex, userloge and isshow are never read or written by these methods.
 */
package com.norvobex.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.norvobex.utile.ConsUtil;

import org.json.JSONObject;

public class LeaveMsgListItemBean extends BaseBean<LeaveMsgListItemBean> {

	private static final long serialVersionUID = 1L;
	public String belongsid = null;// 圈子分区id
	public String gid = null;// 群组或聊天的id
	public String gtype = ConsUtil.gt_oneself;// 消息的类型 是群 ，单聊

	public String gimage = null;// 群组或聊天当前用户的头像
	public String gname = null;// 群组或聊天当前用户的名字

	public String lmsg_leavername = null;// 最后一条消息发送者名称
	public String lmsg_leavecontent = null;// 最后一条消息
	public int lmsg_leavetype = 3;// 最后一条消息类型
	/**
	 * Both timestamps hold the moment the bean is constructed until cursorToBean overwrites them.
	 */
	public long lmsg_longdate = System.currentTimeMillis();// 最后一条消息发送时间
	public String lmsg_id = null;// 消息id
	public int lmsg_sendstatus = 0;// 消息发送状态

	public boolean isup = false;// 是否置顶
	public long settopsysctime = System.currentTimeMillis();// 是否置顶的时间

	public boolean isUserGag = false;// 与该成员是否全群禁言
	public boolean isGroupGag = false;// 本群是否全群禁言
	public boolean ispush = true;// 是否开启消息推送
	
	public int lmsg_count = 0;// 朋友回复数量提示
	
	
	public int roomNum = 1;// 群成员数
	public Doctor doctor;// 通讯录中的医生实体 科室 职称 专长

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public String sex;// 性别 通讯录中的
	public String userloge;// 头像 通讯录中的
	public boolean isshow = false;// 枪拉时是否显示...

	@Override
	public LeaveMsgListItemBean parseJSON(JSONObject jsonObj) {
		// Returns this with no field changed, and the JSON argument is not read.
		return this;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public LeaveMsgListItemBean cursorToBean(Cursor csr) {
		// Every column named here must be in the cursor, because getColumnIndex returns -1 for a
		// missing name.
		belongsid = csr.getString(csr.getColumnIndex("belongsid"));// 圈子分区id
		gid = csr.getString(csr.getColumnIndex("roomid"));// 群组或聊天的id
		gtype = csr.getString(csr.getColumnIndex("roomtype"));// 消息的类型 是群 ，单聊

		gimage = csr.getString(csr.getColumnIndex("roomimage"));// 群组或聊天当前用户的头像
		gname = csr.getString(csr.getColumnIndex("roomname"));// 群组或聊天当前用户的名字
		
		lmsg_count = csr.getInt(csr.getColumnIndex("lmsg_count"));// 朋友回复数量提示
		roomNum = csr.getInt(csr.getColumnIndex("roomnum"));

		lmsg_leavername = csr.getString(csr.getColumnIndex("luser_name"));// 最后一条消息发送者名称
		lmsg_leavecontent = csr.getString(csr.getColumnIndex("lmsg_content"));// 最后一条消息
		lmsg_leavetype = csr.getInt(csr.getColumnIndex("lmsg_type"));// 最后一条消息类型
		lmsg_longdate = csr.getLong(csr.getColumnIndex("lmsg_date"));// 最后一条消息发送时间
		lmsg_id = csr.getString(csr.getColumnIndex("lmsg_id"));// 消息id
		// Send status is read as text and mapped: "1" gives 1 and "2" gives 2. Null or any other
		// text, for example "5", gives 0. beanToValues writes the status back as an int.
		String sendstatu = csr.getString(csr.getColumnIndex("lmsg_sendstatus"));
		if (sendstatu != null) {
			if (sendstatu.equals("1")) {// 成功
				lmsg_sendstatus = 1;
			} else if (sendstatu.equals("2")) {
				lmsg_sendstatus = 2;// 重新编辑
			} else {
				lmsg_sendstatus = 0;// 重新发送
			}
		} else {
			lmsg_sendstatus = 0;
		}
		settopsysctime = csr.getLong(csr.getColumnIndex("settopsysctime"));

		// Each flag is true only when its column holds exactly 1, which matches the 1 or 0 that
		// beanToValues writes. A stored 2 would read as false.
		isup = csr.getInt(csr.getColumnIndex("istop")) == 1 ? true : false;
		isUserGag = csr.getInt(csr.getColumnIndex("isusergag")) == 1 ? true
				: false;
		isGroupGag = csr.getInt(csr.getColumnIndex("isgroupgag")) == 1 ? true
				: false;
		ispush = csr.getInt(csr.getColumnIndex("ispush")) == 1 ? true : false;
		return this;
	}

	@Override
	public ContentValues beanToValues() {
		// Writes exactly the columns cursorToBean reads, so a saved bean read back keeps every
		// stored field.
		ContentValues cvs = new ContentValues();
		cvs.put("belongsid", belongsid);
		cvs.put("roomid", gid);
		cvs.put("roomtype", gtype);

		cvs.put("roomimage", gimage);
		cvs.put("roomname", gname);
		cvs.put("lmsg_count", lmsg_count);
		
		cvs.put("roomnum", roomNum);

		cvs.put("luser_name", lmsg_leavername);
		cvs.put("lmsg_content", lmsg_leavecontent);
		cvs.put("lmsg_type", lmsg_leavetype);
		cvs.put("lmsg_date", lmsg_longdate);
		cvs.put("lmsg_id", lmsg_id);

		cvs.put("lmsg_sendstatus", lmsg_sendstatus);
		cvs.put("settopsysctime", settopsysctime);

		// Each boolean is stored as the integer 1 or 0.
		if (isup) {// 是否置顶
			cvs.put("istop", 1);
		} else {
			cvs.put("istop", 0);
		}
		if (isUserGag) {
			cvs.put("isusergag", 1);
		} else {
			cvs.put("isusergag", 0);
		}
		if (isGroupGag) {
			cvs.put("isgroupgag", 1);
		} else {
			cvs.put("isgroupgag", 0);
		}
		if (ispush) {
			cvs.put("ispush", 1);
		} else {
			cvs.put("ispush", 0);
		}
		return cvs;
	}

	/**
	 * Sets only the preview text, not lmsg_leavetype, and returns this for chaining. Types 2, 3,
	 * 4, 5 and 8 give a fixed bracketed label. Types 1, 6, 7, 9 and any other value show
	 * chat_content as given. For example, (3, "a.jpg") gives "[图片]" and (6, "hi") gives "hi".
	 */
	public LeaveMsgListItemBean setContentType(int chat_content_type,
			String chat_content) {
		// 1纯文字 2语音 3图片 4文件 5链接 8医生名片 其余直接显示文本
		Log.e("TAG", chat_content_type + "---类型判断----" + chat_content);
		switch (chat_content_type) {
		case 1:
			lmsg_leavecontent = chat_content;
			break;
		case 2:
			lmsg_leavecontent = "[语音]";
			break;
		case 3:
			lmsg_leavecontent = "[图片]";
			break;
		case 4:
			lmsg_leavecontent = "[文件]";
			break;
		case 5:
			lmsg_leavecontent = "[链接]";
			break;
		case 6:
			lmsg_leavecontent = chat_content;
			break;
		case 7:
			lmsg_leavecontent = chat_content;
			break;
		case 8:
			lmsg_leavecontent = "[医生名片]";
			break;
		case 9:
			lmsg_leavecontent = chat_content;
			break;

		default:
			lmsg_leavecontent = chat_content;// 自定义
			break;
		}

		return this;
	}

	@Override
	public String toString() {
		// Leaves out roomNum and the contact fields doctor, sex, userloge and isshow.
		return "LeaveMsgListItemBean{" +
				"belongsid='" + belongsid + '\'' +
				", gid='" + gid + '\'' +
				", gtype='" + gtype + '\'' +
				", gimage='" + gimage + '\'' +
				", gname='" + gname + '\'' +
				", lmsg_leavername='" + lmsg_leavername + '\'' +
				", lmsg_leavecontent='" + lmsg_leavecontent + '\'' +
				", lmsg_leavetype=" + lmsg_leavetype +
				", lmsg_longdate=" + lmsg_longdate +
				", lmsg_id='" + lmsg_id + '\'' +
				", lmsg_sendstatus=" + lmsg_sendstatus +
				", isup=" + isup +
				", settopsysctime=" + settopsysctime +
				", isUserGag=" + isUserGag +
				", isGroupGag=" + isGroupGag +
				", ispush=" + ispush +
				", lmsg_count=" + lmsg_count +
				'}';
	}
}
