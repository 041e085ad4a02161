/*
 * Two callbacks: the link turned on or off, and received bytes passed with a size.
 */
package com.dallatec.frame;

/**
 * 链路状态监听：链路启用/停用，以及收到的原始字节
 */
public interface StateListener {

    void setEnabled(boolean enabled);

    void onBytes(byte[] bytes, int size);
}
