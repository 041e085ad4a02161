/*
 * Holds one recent contact's userId, avatar URL and name; toString prints them single-quoted
 * inside braces, with null fields shown as 'null'.
 */
package com.norvobex.bean.plugin;

public class SXGetUserRecentContactsBean {

    public String userId;
    public String headImgUrl;
    public String name;

    @Override
    public String toString() {
        return "{" +
                "userId='" + userId + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
