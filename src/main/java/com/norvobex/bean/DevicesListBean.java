/*
 * Response envelope whose payload is a DevicesListData object.
 */
package com.norvobex.bean;

public class DevicesListBean {
    public String code;
    public String message;
    public DevicesListData data;

}
