/*
 * Holds one selectable test item: its id, display text and selected flag, all set in the
 * constructor.
 */
package com.norvobex.bean;

public class JianceRadionBean {

	public String id;//检测项目Id
	public String jianceText;
	public boolean isSelect;
	
	public JianceRadionBean(String id, String jianceText, boolean isSelect) {
		super();
		this.id = id;
		this.jianceText = jianceText;
		this.isSelect = isSelect;
	}
	
	
}
