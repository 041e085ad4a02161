/*
 * Reply with a code, a message and one MonitorDataBean of history records.
 */
package com.norvobex.bean;

public class MonitorListDataBean {
    public String code;
    public String message;
    public MonitorDataBean data;
}
