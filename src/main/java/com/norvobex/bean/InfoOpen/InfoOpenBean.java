/*
 * Response envelope whose data is an InfoBean carrying the on/off info switch.
 */
package com.norvobex.bean.InfoOpen;

public class InfoOpenBean {

    public String code;

    public InfoBean data;
    public String message;
}
