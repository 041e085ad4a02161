/*
 * Posts a comment on a question. The eight constructor arguments are stored in order, and each is
 * sent unchanged under the key of the same name.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSaveQuestionsRequest extends Request {

    private String userId;
    private String content;
    private String imgs;
    private String questionId;
    private String type;
    private String ruserId;
    private String rtype;
    private String commentId;

    /**
     * The argument order is userId, content, imgs, questionId, type, ruserId, rtype, commentId.
     * Since all are strings, swapping two still compiles and sends the wrong value under each key.
     * Unlike the parameter map below, questionId comes before type here.
     */
    public SparrowSaveQuestionsRequest(String userId,String content,String imgs,String questionId,String type,String ruserId,String rtype,String commentId){
        this.userId=userId;
        this.content=content;
        this.imgs=imgs;
        this.questionId=questionId;
        this.type=type;
        this.ruserId=ruserId;
        this.rtype=rtype;
        this.commentId=commentId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/comment.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("imgs", imgs);
        params.put("type", type);
        params.put("questionId", questionId);
        params.put("ruserId", ruserId);
        params.put("rtype",rtype);
        params.put("commentId",commentId);
        return params;
    }

}
