/*
 * Adds a voice length to the fields inherited from ChatNewBean, as a packet element with order 7.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewVoiceBean extends ChatNewBean {


    /**
     * 语音长度
     */
    @PacketElement(order = 7)
    public int voiceTime;


}
