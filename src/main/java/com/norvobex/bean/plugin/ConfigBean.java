/*
 * Holds a result code and message as public fields with setters and getters; toString prints both
 * values inside single quotes, so a null value appears as 'null'.
 */
package com.norvobex.bean.plugin;

public class ConfigBean {

	public String resCode;
	public String resMsg;
	

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}



	public void setResMsg(String resMsg) {
		this.resMsg = resMsg;
	}




	//[0-成功，-1-失败]

	
	public String getResMsg(){ return resMsg;}

	public String getResCode(){ return resCode;}

	@Override
	public String toString() {
		return "ConfigBean{" +
				"resCode='" + resCode + '\'' +
				", resMsg='" + resMsg + '\'' +
				'}';
	}
}
