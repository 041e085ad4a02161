/*
 * Saves a health file record for the current user. The constructor keeps two content strings, the
 * node content and the occurrence date, and getParameter sends them with the ConsUtil user id and
 * a fixed type.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowSaveBingliRequest extends Request {
    private String content;
    private String content1;
    private String nodeContent;
    private String dateOccurrence;

    public SparrowSaveBingliRequest( String content, String content1, String nodeContent, String dateOccurrence){
        this.content=content;
        this.content1=content1;
        this.nodeContent=nodeContent;
        this.dateOccurrence=dateOccurrence;
    }
    @Override
    public String url() {
        return IssRequest.buildUrl("healthFile/save.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> params = new HashMap<>();
        params.put("userName",ConsUtil.user_id);
        // The type is the literal "1" for every instance; no constructor argument can change it.
        params.put("type","1");
        params.put("content",content);
        params.put("content1",content1);
        params.put("dateOccurrence",dateOccurrence);
        params.put("nodeContent",nodeContent);
        return params;
    }

}
