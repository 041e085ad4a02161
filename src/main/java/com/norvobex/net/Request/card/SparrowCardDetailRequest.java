/*
 * Describes a request for one card's detail at card/cardDetail.do with method code 1. It sends
 * only the card id given to the constructor.
 */
package com.norvobex.net.Request.card;

import com.norvobex.net.IssRequest;
import com.norvobex.net.Request.Request;

import java.util.HashMap;
import java.util.Map;

public class SparrowCardDetailRequest extends Request {

    private String cardId;

    public SparrowCardDetailRequest(String cardId) {
        this.cardId = cardId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("card/cardDetail.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        // Each call builds a fresh map, so a caller may change the result without affecting the
        // request or later calls.
        Map<String, String> best_mMap = new HashMap<>();
        best_mMap.put("cardId", cardId);
        return best_mMap;
    }
}
