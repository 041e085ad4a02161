package com.norvobex.bean;

public class MessageBeanCollect {


    public String code;
    /**
     * The codes listed here are values of code, not of message.
     */
    public String message;//100 操作成功 102 文章已被收藏 105未登录

}
