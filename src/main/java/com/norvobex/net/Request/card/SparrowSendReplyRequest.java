/*
 * Describes posting a reply to a card at card/sendReply.do. The caller gives the card id, reply
 * text, level and replyId, and getParameter() adds the user name from ConsUtil.user_id and the
 * sendType field.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowSendReplyRequest extends Request {

    /**
     * sendType is package-private and set to "0". It is not final, so same-package code could
     * change it before getParameter() builds the map.
     */
    String sendType = "0";
    String cardId;
    String replyContent;
    String level;
    String replyId;

    public SparrowSendReplyRequest(String cardId, String replyContent, String level, String replyId) {
        this.cardId = cardId;
        this.replyContent = replyContent;
        this.level = level;
        this.replyId = replyId;
    }


    @Override
    public String url() {
        return IssRequest.buildUrl("card/sendReply.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> best_mMap = new HashMap <  >( );
        best_mMap.put( "cardId", cardId);
        best_mMap.put( "userName", ConsUtil.user_id);
        best_mMap.put( "replyContent", replyContent);
        best_mMap.put( "level", level);
        best_mMap.put( "sendType", sendType);
        best_mMap.put( "replyId", replyId);
        return best_mMap;
    }
}
