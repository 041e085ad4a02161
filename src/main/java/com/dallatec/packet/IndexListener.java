/*
 * A single callback that receives each decoded parameter set.
 */
package com.dallatec.packet;

/**
 * 参数包（0x17）监听
 */
public interface IndexListener {

    void onParamsDecoded(ParamSet params);
}
