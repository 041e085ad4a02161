/*
 * Serializable wrapper for one VideoBean with a code and a message.
 */
package com.norvobex.bean;

import java.io.Serializable;

public class BaseVideoBean implements Serializable{
    public VideoBean data;
    public String code;
    public String message;

}
