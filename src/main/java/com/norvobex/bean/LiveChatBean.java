/*
 * One live chat message. Its content, name and image fields carry PacketElement orders 1, 2 and 3.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class LiveChatBean {
    @PacketElement(order = 1)
    public String content;
    @PacketElement(order = 2)
    public String name;
    @PacketElement(order = 3)
    public String image;
}
