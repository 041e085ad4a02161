package com.dallatec.packet;

/**
 * 三元组数据包（0x16）监听
 */
public interface HeaderListener {
}
