/*
 * Pairs a User with its list of MonitoringSetting entries.
 */
package com.norvobex.bean;

import com.norvobex.bean.homebean.User;

import java.util.List;

public class UserInfoBean {
    public User user;
    public List<MonitoringSetting> monitoringSettings;

}
