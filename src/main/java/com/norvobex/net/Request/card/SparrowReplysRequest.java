/*
 * Describes a paged fetch of the replies to one card at card/getReplys.do. Both the card id and
 * the page number are stored as strings and sent as given.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;

import java.util.HashMap;
import java.util.Map;

public class SparrowReplysRequest extends Request {

    /**
     * These fields are package-private, unlike the private fields in most other requests. Code in
     * the same package can read or change them before getParameter() runs.
     */
    String cardId;
    String currentPage;

    public SparrowReplysRequest(String cardId, String currentPage) {
        this.cardId = cardId;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("card/getReplys.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> best_mMap = new HashMap <  >( );
        best_mMap.put( "cardId", cardId);
        best_mMap.put( "currentPage", currentPage);
        return best_mMap;
    }
}
