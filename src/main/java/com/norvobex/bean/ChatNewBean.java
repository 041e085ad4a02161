/*
 * Six string fields of a received chat message, each tagged with a PacketElement order number from
 * 1 to 6 that matches its declaration order.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewBean {

    /**
     * 接收消息
     * {
     * "to" : "1",可以为空
     * "from":"U160181723712629",
     * "time" : "",
     * "type":"chat_0",
     * "msgId":" ",
     * "content" : " 你好"
     * }
     */
    @PacketElement(order = 1)
    public String to;
    @PacketElement(order = 2)
    public String from;
    @PacketElement(order = 3)
    public String time;
    @PacketElement(order = 4)
    public String type;
    @PacketElement(order = 5)
    public String msgId;
    @PacketElement(order = 6)
    public String code;
}
