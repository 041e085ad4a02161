package com.norvobex.bean;

public class NotifyContent {
    /**
     * Carries a news message's id and its summary.
     */
    public String id;//图文消息id
    public String mark;//摘要/描述
    public String desc;//	消息发布时间
}
