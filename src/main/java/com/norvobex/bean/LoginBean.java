/*
 * Login reply with a state code and message, tagged with PacketElement orders 1 and 2.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class LoginBean {

    @PacketElement(order = 1)
    public int state;
    @PacketElement(order = 2)
    public String message;
}
