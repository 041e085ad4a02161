package com.norvobex.bean;

public class MessageBeanSave {

    /**
     * Codes 100 to 104 report the outcome of a follow request.
     */
    public String code;//100 操作成功 101 查询成功（关注了自己） 102 已关注（已经关注过某人） 103取消关注成功，104 取消关注
    public String message;//100 操作成功 101 查询成功（关注了自己） 102 已关注（已经关注过某人） 103取消关注成功，104 取消关注

}
