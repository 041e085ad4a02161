/*
 * Reply with a code, a message and a list of homebean Monitoringdata entries.
 */
package com.norvobex.bean;

import com.norvobex.bean.homebean.Monitoringdata;

import java.util.List;

public class MonitorData {

    public String code;
    public String message;
    public List<Monitoringdata> data;
}
