/*
 * Response envelope with a code and a message around one GuahaoDetail.
 */
package com.norvobex.bean;

public class GuahaoDetailBean {
    public String code;
    public GuahaoDetail data;
    public String message;
}
