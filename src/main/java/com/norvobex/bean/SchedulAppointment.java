/*
 * Pairs a list of MyAppointment entries with a list of Scheduling entries.
 */
package com.norvobex.bean;

import java.util.List;

public class SchedulAppointment {
    public List<MyAppointment> myAppointment;
    public List<Scheduling> scheduling;
}
