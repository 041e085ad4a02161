/*
 * Wraps NotifyContent article data in the articles field.
 */
package com.norvobex.bean;

public class NotifyNewsBean {
    public NotifyContent articles;
}
