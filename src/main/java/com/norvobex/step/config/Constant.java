package com.norvobex.step.config;

//常量
public class Constant {
	//消息从客户端发送
	public static final int MSG_FROM_CLIENT = 0;
	//消息从服务器发来
	public static final int MSG_FROM_SERVER = 1000000;
	//请求服务器
	public static final int REQUEST_SERVER = 2;

}
