/*
 * Serializable bag of header fields: routing ids (to, from, userid, group ids), login data,
 * message type, media sizes and an optional history list. Most fields are private and have plain
 * accessors, but check, loginpwdstatus, userid, userids, groupids, phoneno, vstatu and history are
 * public and are set directly. Three getters normalize their value instead of returning it raw, so
 * callers get a default rather than null or blank text for groupid, sortid and offlinecount.
 * toString prints every instance field, history included.
 */
package com.norvobex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Head implements Serializable {

	private static final long			serialVersionUID	= 1L;

	public String						check;

	public String						loginpwdstatus;

	public String						userid;

	public String						userids;

	public String						groupids;

	public String						phoneno;

	public String						vstatu;

	private String						id;

	private String						to;

	private String						from;

	private String						username;

	private String						password;

	private String						msgtype;

	private String						type;

	private String						error;

	private String						device;

	private String						dtype;

	private String						version;

	private String						date;

	private String						result;

	private String						content;

	private String						voicetime;

	private String						imageWidth;

	private String						imageHeight;

	/**
	 * Starts as null rather than as an empty list, so readers must check it before iterating.
	 */
	public ArrayList<ChatMsgEntity>		history				= null;

	private String						msgid;

	private String						at;

	private String						sortid;	// 排序使用

	private String						groupid;

	private String						offlinecount;

	private String						mid;

	// 用户邮箱验证码
	private String						verCode;

	// 登录方式
	private String						loginType;

	private String						mailType;

	public String getMailType() {
		return mailType;
	}

	public void setMailType(String mailType) {
		this.mailType = mailType;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	/**
	 * This pair reads and writes the verCode field; the accessor name differs from the field name,
	 * so search for both when changing it.
	 */
	public String getUserCode() {
		return verCode;
	}

	public void setUserCode(String userCode) {
		this.verCode = userCode;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getDtype() {
		return dtype;
	}

	public void setDtype(String dtype) {
		this.dtype = dtype;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getGroupid() {
		// Null, blank (whitespace only) or the literal text "null" all map to "-1", so callers
		// always get a non-empty id string.
		if (groupid == null || groupid.trim().length() <= 0 || "null".equals(groupid)) {
			return "-1";
		} else {
			return groupid;
		}
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Accessor pair for the voicetime field, spelled getVoiceTime with a capital T.
	 */
	public String getVoiceTime() {
		return voicetime;
	}

	public void setVoiceTime(String voicetime) {
		this.voicetime = voicetime;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	/**
	 * The no-argument constructor leaves every field at its default, which is null for all but
	 * history's explicit null.
	 */
	public Head() {

	}

	/**
	 * Builds a header that carries only an error and a date; every other field stays null.
	 */
	public Head(String error, String date) {
		this.error = error;
		this.date = date;
	}

	public String getUserids() {
		return userids;
	}

	public void setUserids(String userids) {
		this.userids = userids;
	}

	public String getGroupids() {
		return groupids;
	}

	public void setGroupids(String groupids) {
		this.groupids = groupids;
	}

	/**
	 * Returns -1 when sortid is null, blank or "null", and also when parsing fails. For example,
	 * "12" gives 12, but "abc" or " 7 " throw NumberFormatException, since trim is used only in
	 * the blank test; the exception is printed and swallowed, which leaves -1.
	 */
	public int getSortid() {
		int m = -1;
		if (sortid == null || sortid.trim().length() <= 0 || "null".equals(sortid)) { return m; }
		try {
			// Integer.valueOf boxes the value and it is then unboxed into m; text outside the int
			// range also fails here and yields -1.
			m = Integer.valueOf(sortid);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return m;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public String getOfflinecount() {
		// Defaults to "0" under the same null, blank or "null" test used for groupid, so the count
		// string is never empty.
		if (offlinecount == null || offlinecount.trim().length() <= 0 || "null".equals(offlinecount)) {
			return "0";
		} else {
			return offlinecount;
		}
	}

	public void setOfflinecount(String offlinecount) {
		this.offlinecount = offlinecount;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	@Override
	public String toString() {
		return "Head{" + "id='" + this.id + '\'' + ", to='" + this.to + '\'' + ", from='" + this.from + '\''
				+ ", username='" + this.username + '\'' + ", password='" + this.password + '\'' + ", msgtype='"
				+ this.msgtype + '\'' + ", type='" + this.type + '\'' + ", error='" + this.error + '\'' + ", device='"
				+ this.device + '\'' + ", dtype='" + this.dtype + '\'' + ", version='" + this.version + '\'' + ", date='"
				+ this.date + '\'' + ", result='" + this.result + '\'' + ", content='" + this.content + '\''
				+ ", voicetime='" + this.voicetime + '\'' + ", imageWidth='" + this.imageWidth + '\'' + ", imageHeight='"
				+ this.imageHeight + '\'' + ", msgid='" + this.msgid + '\'' + ", at='" + this.at + '\''
				+ ", loginpwdstatus='" + this.loginpwdstatus + '\'' + ", sortid='" + this.sortid + '\''
				+ ", offlinecount='" + this.offlinecount + '\'' + ", groupid='" + this.groupid + '\'' + ", userids='"
				+ this.userids + '\'' + ", groupids='" + this.groupids + '\'' + ", userid='" + this.userid + '\''
				+ ", phoneno='" + this.phoneno + '\'' + ", vstatu='" + this.vstatu + '\'' + ", history=" + this.history
				+ ", check='" + this.check + '\'' + ", mid='" + this.mid + '\'' + ", verCode='" + this.verCode + '\''
				+ ", loginType='" + this.loginType + '\'' + ", mailType='" + this.mailType + '\'' + '}';
	}
}
