/*
 * Holds a single userId string for an employee info request.
 */
package com.norvobex.bean.plugin;

public class SXGetEmployeeInfoBean {
    public String userId;
}
