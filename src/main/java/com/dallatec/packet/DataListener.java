package com.dallatec.packet;

/**
 * 短整型数据包（0x15）监听
 */
public interface DataListener {
}
