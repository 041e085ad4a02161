/*
 * Registration time slot with its end time and remaining count; the count is kept as a String.
 */
package com.norvobex.bean;

public class Detail {
    public int id;
    public String registrationTime;
    public String surplusNumber;
    public String registrationEndTime;

}
