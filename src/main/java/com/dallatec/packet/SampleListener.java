package com.dallatec.packet;

/**
 * 采样数据包（0x00~0x02）监听：每组采样含 1、3 或 8 个通道值
 */
public interface SampleListener {

    /**
     * type is 0x00 to 0x02; each group holds 1, 3 or 8 channel values.
     */
    void onSamples(byte type, short[] samples);
}
