/*
 * Holds configuration flags and strings such as appId, timestamp, nonceStr and singnature.
 */
package com.norvobex.bean.plugin;

public class SXConfigBean {
    public boolean debug;
    public String appId;
    public String timestamp;
    public String nonceStr;
    public String singnature;
    public boolean isGetApiAccess;
    public boolean isGetUserInfo;
}
