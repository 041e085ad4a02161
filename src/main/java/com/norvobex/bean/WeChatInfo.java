package com.norvobex.bean;

/**
 * The WeChat user-info reply (sns/userinfo) as Gson reads it, with the error code of the
 * authorisation that led to it.
 */
public class WeChatInfo {
    /**
     * Private with getters only, so nickname and unionid are filled by the parser, never by
     * callers.
     */
    private String nickname;
    private String unionid;
    private int errCode;

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }

    /**
     * Set by the app after the reply is read; nothing here reads it back.
     */
    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
