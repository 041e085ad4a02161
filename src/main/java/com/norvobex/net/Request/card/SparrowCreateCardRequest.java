/*
 * Describes the request that creates a card at card/createCard.do. The caller supplies the bar id,
 * title, content and a contentUrls string. getParameter() adds the user name from ConsUtil.user_id
 * and the sendType field.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCreateCardRequest extends Request {

    /**
     * Nothing in this class assigns sendType after initialisation, so every create request sends
     * "0".
     */
    private String sendType = "0";
    private String barId;
    private String title;
    private String content;
    private String contentUrls;

    public SparrowCreateCardRequest(String barId, String title, String content, String contentUrls) {
        this.barId = barId;
        this.title = title;
        this.content = content;
        this.contentUrls = contentUrls;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("card/createCard.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Any null argument is kept as a null value in the map, since HashMap allows nulls; this
        // method does not check or trim any field.
        Map<String, String> best_mMap = new HashMap <  >( );
        best_mMap.put("barId",barId);
        best_mMap.put("userName", ConsUtil.user_id);
        best_mMap.put( "title", title);
        best_mMap.put( "content", content);
        best_mMap.put( "contentUrls", contentUrls);
        best_mMap.put( "sendType", sendType);
        return best_mMap;
    }
}
