/*
 * Holds a registration id and its start, end and registration times as strings.
 */
package com.norvobex.bean;

public class Registration {
    public String id;
    public String timeStart;
    public String timeEnd;
    public String registrationTime;
}
