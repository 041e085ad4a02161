/*
 * Posts a comment to dynamicComment/comment.do, choosing between two field sets by commenttype: a
 * direct comment on the item, or a reply aimed at another comment and its author. The type field
 * is always sent as "0", whatever the constructor received.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowCommentRequest extends Request {
    private String dynamicId = "";
    private String commentId = "";
    private String content = "";
    private String type = "";
    private String userId = "";
    private String ruserId = "";
    private String rtype = "";
    private String commenttype = "";
    /**
     * commentId is the seventh argument, not the second, so callers must keep this exact order.
     */
    public SparrowCommentRequest(String dynamicId,String content,String type,String userId,String ruserId,String rtype,String commentId,String commenttype) {
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.content = content;
        this.type = type;
        this.userId = userId;
        this.ruserId = ruserId;
        this.rtype = rtype;
        this.commenttype = commenttype;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("dynamicComment/comment.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        // commenttype "1" sends only dynamicId, content, type, userId and commenttype; any other
        // value, for example "2", also adds commentId, ruserId and rtype. A null commenttype
        // throws NullPointerException here.
        if(commenttype.equals("1")){
            m.put("dynamicId",dynamicId);
            m.put("content",content);
            m.put("type","0");
            m.put("userId",userId);
            m.put("commenttype",commenttype);
        }else {
            m.put("dynamicId",dynamicId);
            m.put("commentId",commentId);
            m.put("content",content);
            m.put("type","0");//用户
            m.put("userId",userId);//用户
            m.put("ruserId",ruserId);//用户
            m.put("rtype",rtype);//用户
            m.put("commenttype",commenttype);
        }
        return m;
    }
}
