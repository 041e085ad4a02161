/*
 * Group picture message packet: it takes the seven group message fields and adds image width and
 * height at orders 8 and 9.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewGroupPicBean extends ChatNewGroupBean {


    /**
     * 图片宽度
     */
    @PacketElement(order = 8)
    public int imageWidth;

    /**
     * 图片高度
     */
    @PacketElement(order = 9)
    public int imageHeight;

}
