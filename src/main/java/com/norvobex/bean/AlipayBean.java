/*
 * Payment reply with a string code, a data string and a message.
 */
package com.norvobex.bean;

public class AlipayBean {

    /**
     * code : 0
     * message : SUCCESS
     */

    public String code;
    public String data;
    public String message;
}
