/*
 * Mutable holder for the logged-in user's name, password, token, id, state and login time; copy
 * and clear overwrite every field together, and clear restores the empty state that isEmpty
 * checks.
 */
package com.calnenex.osdk.beans;

public class UserInfo {
    public String userName = "";     // 用户名
    public String password = ""; // 密码
    public String token = "";        // 登录后授权token
    public String userId = "";   // 用户id
    public String userState = "";   // 账号状态
    public long loginTime;

    public void copy(UserInfo u) {
        userName = u.userName;
        password = u.password;
        token = u.token;
        userId = u.userId;
        userState = u.userState;
        loginTime = u.loginTime;
    }

    public void clear() {
        userName = "";
        password = "";
        token = "";
        userId = "";
        userState = "";
        loginTime = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof UserInfo)) {
            return false;
        }
        UserInfo user = (UserInfo) obj;
        // Equality uses only userName and requires the argument's name to be non-null and
        // non-empty, so two cleared instances are not equal.
        return (user.userName != null && !user.userName.equals("") && user.userName.equals(userName));
    }

    public boolean isEmpty() {
        return userName.equals("");
    }
}
