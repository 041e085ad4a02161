package com.norvobex.bean;

/**
 * The WeChat user-info reply (sns/userinfo) as Gson reads it.
 */
public class WeChatInfo {
    private String nickname;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
