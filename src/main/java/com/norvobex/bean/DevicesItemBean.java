/*
 * Display item for a device, holding an icon, a name and a description.
 */
package com.norvobex.bean;

public class DevicesItemBean {
    public String icon;
    public String name;
    public String desc;
}
