/*
 * Packet that answers a sent chat message, holding state, message id, sender, receiver and server
 * time in orders 1 to 5. Its server time is a String, while the group message packet keeps time as
 * a long.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatResponseBean {


    /**
     * 返回状态
     */
    @PacketElement(order = 1)
    public int state;

    /**
     * 消息标示符
     */
    @PacketElement(order = 2)
    public String msgId;

    /**
     * 发送方
     */
    @PacketElement(order = 3)
    public String from;


    /**
     * 接收方
     */
    @PacketElement(order = 4)
    public String to;


    /**
     * 服务器时间
     */
    @PacketElement(order = 5)
    public String chatTime;


}
