package com.dallatec.frame;

/**
 * 原始帧监听：FrameParser 每解出一帧，按功能码交出其值；command 为 -1 表示跳过了噪声字节
 */
public interface RawDataListener {

    /**
     * A command of -1 carries skipped noise bytes, not a decoded frame.
     */
    void onFrame(int command, short[] value);
}
