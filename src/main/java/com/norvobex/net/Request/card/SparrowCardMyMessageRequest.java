/*
 * Describes a request for the current user's messages at card/myMessage.do, one page at a time.
 * The caller supplies only the page number; the other values are fixed or shared.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class SparrowCardMyMessageRequest extends Request {

    private int currentPage;

    public SparrowCardMyMessageRequest(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("card/myMessage.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> best_mMap = new HashMap <  >( );
        // The int page becomes text, so 2 becomes "2". The user name comes from ConsUtil.user_id
        // as it stands when this map is built.
        best_mMap.put( "currentPage", String.valueOf(currentPage));
        best_mMap.put( "userName", ConsUtil.user_id);
        best_mMap.put( "isRead", "0");
        best_mMap.put( "sendType", "0");
        return best_mMap;
    }
}
