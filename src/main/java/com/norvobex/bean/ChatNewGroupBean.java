/*
 * Packet for a new group chat message, with receiver, sender, server time as a long, type, message
 * id, code and group id. Each field is tagged with its place in the packet, in orders 1 to 7.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewGroupBean {

    /**
     * 接收方
     */
    @PacketElement(order = 1)
    public String to;

    /**
     * 发送方
     */
    @PacketElement(order = 2)
    public String from;

    /**
     * 服务器时间
     */
    @PacketElement(order = 3)
    public long time;

    /**
     * 消息类型
     */
    @PacketElement(order = 4)
    public String type;

    /**
     * 消息标示符
     */
    @PacketElement(order = 5)
    public String msgId;

    @PacketElement(order = 6)
    public String code;

    /**
     * 群组Id
     */
    @PacketElement(order = 7)
    public String groupCode;


}
