/*
 * Response envelope of code, message and one VoiceYuyue slot as data.
 */
package com.norvobex.bean;

/**
 *预约json数据
 */
public class VoiceYuyueBean {

    public String code;

    public VoiceYuyue data;

    public String message;
}
