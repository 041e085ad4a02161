package com.dallatec.frame;

/**
 * 协议事件监听（DeviceController.setProtocolListener 的参数类型）
 */
public interface ProtocolListener {
}
