/*
 * Wraps a SchedulAppointment payload with a code and a message string.
 */
package com.norvobex.bean;

public class SchedulingBean {
    public String code;
    public SchedulAppointment data;
    public String message;
}
