/*
 * Response holding a result code, a message and a list of entries. Each entry has a message type,
 * a boxed Long createTime, a sender id, and a Content that wraps one Article with an optional
 * GraphicBean list.
 */
package com.norvobex.bean;

import java.util.ArrayList;
import java.util.List;

public class InstitutionChatHistoryBean {

	public String result_code;

	public String result_msg;

	public ArrayList<InsChatEntity> object;

	public class InsChatEntity {
		public String		msgType;

		public Long			createTime;

		public String		sendId;

		public Content		content;
	}

	public class Content {
		public Article		articles;
	}

	public class Article {
		public String		picUrl;

		public String		title;

		public String		desc;

		public String		height;

		public String		url;

		public List<GraphicBean>	submsg;

		public String		id;

		public String		width;

	}

}
