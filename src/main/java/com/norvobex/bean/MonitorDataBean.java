/*
 * Holds only a list of Historys records, in the historys field.
 */
package com.norvobex.bean;

import java.util.List;

public class MonitorDataBean {
    public List<Historys> historys;
}
