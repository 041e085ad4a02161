/*
 * Notification with a message type and a NotifyNewsBean content wrapper.
 */
package com.norvobex.bean;

public class NotifyNews {
    public String msgType;
    public NotifyNewsBean content;
}
