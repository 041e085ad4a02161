package com.dallatec.frame;

/**
 * 数据帧监听：FrameDecoder2 解出数组型数据帧后通知，eof 表示帧内有值置了结束位
 */
public interface FrameListener {

    /**
     * eof: some value in this frame carried the end bit.
     */
    void onFrame(boolean eof);
}
