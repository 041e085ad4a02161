/*
 * Groups one SchedulingExaminedMorning object and one ServiceCycle object into a payload.
 */
package com.norvobex.bean;

public class ServiceData {

    public SchedulingExaminedMorning schedulingExaminedMorning;
    public ServiceCycle serviceCycle;
}
