/*
 * Reply whose data maps string keys to string values, alongside a code and a message.
 */
package com.norvobex.bean;

import java.util.Map;

public class BleDevicesBean {
    public String code;
    public String message;
    public Map<String,String> data;
}
