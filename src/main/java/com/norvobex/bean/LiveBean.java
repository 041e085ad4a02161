/*
 * Response wrapper holding a code, a message and a list of live items.
 */
package com.norvobex.bean;

import java.util.List;

public class LiveBean {
    public String code;
    public String message;
    public List<LiveItemBean> data;
}
