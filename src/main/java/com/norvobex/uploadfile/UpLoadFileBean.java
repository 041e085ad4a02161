/*
 * Serializable record of one file upload, keyed by the chat message id that TaskManager maps
 * threads to.
 */
package com.norvobex.uploadfile;

import java.io.Serializable;

public class UpLoadFileBean  implements Serializable{
	private static final long serialVersionUID = 1L;
	// 上传对象
	public String filepath = null;//chat_message中要上传的文件存放路径
	public String  id = null;//chat_message中的id
	public long msg_send_longdate = 0;
	public int filetype = 3;
	public int chat_type = 0; 
	
}
