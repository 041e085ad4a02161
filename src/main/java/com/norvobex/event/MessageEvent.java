/*
 * Carries an integer tag together with one optional payload: a message string, a string map or an
 * object list. Each constructor sets the tag and at most one payload, leaving the others null; the
 * string-only constructor leaves the tag at 0. Setters allow the tag, message, map and list to be
 * replaced after creation.
 */
package com.norvobex.event;

import java.util.List;
import java.util.Map;

/**
 * 用于传递信息的对象，可以添加值
 */
public class MessageEvent {

	private int mTag;						// 消息的标签tag
	private String mMsg;					// 消息内容
	private Map<String, String> map;		// map对象集合
	private List<Object> list;				// list对象集合
	
	public MessageEvent(int mTag,List<Object> list) {
		super();
		this.mTag = mTag;
		this.list = list;
	}
	public MessageEvent(int mTag,String msg){
		this.mMsg = msg;
		this.mTag = mTag;
	}
	
	public MessageEvent(int mTag, Map<String, String> map) {
		super();
		this.mTag = mTag;
		this.map = map;
	}
	public Map<String, String> getMap() {
		return map;
	}
	public void setMap(Map<String, String> map) {
		this.map = map;
	}
	public List<Object> getList() {
		return list;
	}
	public void setList(List<Object> list) {
		this.list = list;
	}
	public MessageEvent(String msg) {
		super();
		this.mMsg = msg;
	}
	public MessageEvent(int tag){
		super();
		this.mTag = tag;
	}
	public String getmMsg() {
		return mMsg;
	}
	public void setmMsg(String mMsg) {
		this.mMsg = mMsg;
	}
	public int getmTag() {
		return mTag;
	}
	public void setmTag(int mTag) {
		this.mTag = mTag;
	}
}
