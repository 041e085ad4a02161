package com.norvobex.manager.event;

/**
 * Declaration order fixes ordinals, so append new constants at the end.
 */
public enum SocketEvent {
	
	NONE,
	CONNECTING,//连接中
	CONNECT_SUCCESS,//连接成功
	DISCONNECT,//断开
	CONNECT_FAILED//连接失败
}
