/*
 * Posts a new question. The constructor stores the user id, content, image string, appointed
 * doctor and doctor id, and getParameter puts all five into a new map under matching keys. No
 * value is checked or trimmed, so empty or null arguments reach the map as they are, and a null
 * becomes a key mapped to null.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class SparrowSaveQuestionRequest extends Request {

    private String userId;
    private String content;
    private String imgs;
    private String appointDoctor;
    private String doctorId;

    public SparrowSaveQuestionRequest(String userId,String content,String imgs,String appointDoctor,String doctorId){
        this.userId=userId;
        this.content=content;
        this.imgs=imgs;
        this.appointDoctor=appointDoctor;
        this.doctorId=doctorId;

    }

    @Override
    public String url() {
        return IssRequest.buildUrl("userQuestion/saveQuestion.do");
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
        params.put("appointDoctor", appointDoctor);
        params.put("doctorId",doctorId);
        return params;
    }

}
