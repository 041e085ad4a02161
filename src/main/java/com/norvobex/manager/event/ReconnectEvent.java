package com.norvobex.manager.event;

/**
 * Declaration order fixes ordinals, so append new constants at the end.
 */
public enum ReconnectEvent {
	
	NONE,
	SUCCESS,//重连成功
	DISABLE//禁止了重连
}
