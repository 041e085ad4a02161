/*
 * Group voice message packet: it takes the group message fields and adds the voice length at order
 * 8.
 */
package com.norvobex.bean;

import com.norvobex.protocol.annotation.PacketElement;

public class ChatNewGroupVoiceBean extends ChatNewGroupBean {


    /**
     * 语音长度
     */
    @PacketElement(order = 8)
    public int voiceTime;


}
