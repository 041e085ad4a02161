/*
 * Adds image width and height to the fields inherited from ChatNewBean, as packet elements with
 * orders 7 and 8.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewPicBean extends ChatNewBean {


    /**
     * 图片宽度
     */
    @PacketElement(order = 7)
    public int imageWidth;

    /**
     * 图片高度
     */
    @PacketElement(order = 8)
    public int imageHeight;

}
