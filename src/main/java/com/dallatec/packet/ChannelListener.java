package com.dallatec.packet;

/**
 * 通道配置包（0x19）监听
 */
public interface ChannelListener {
}
