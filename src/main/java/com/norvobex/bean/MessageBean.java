/*
 * General reply with a code and message. Its data field is an int that starts at 0.
 */
package com.norvobex.bean;

public class MessageBean {


    public String code;
    public String message;
    public int data = 0;

}
