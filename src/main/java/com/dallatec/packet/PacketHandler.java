package com.dallatec.packet;

/**
 * 接收按类型拆好的数据包
 */
public interface PacketHandler {

    /**
     * @return 类型可识别时返回 true
     */
    boolean addPack(byte type, byte[] packData);
}
