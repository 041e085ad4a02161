/*
 * Builds a paged sign-in list request. The URL is ConsUtil.httpExpandUrl joined directly to the
 * path, instead of going through IssRequest.buildUrl.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

public class FindSignInListRequest extends Request {

    private String currentPage;
    private String rowSize;
    private String userId;

    /**
     * The argument order is currentPage, userId, rowSize, which differs from the field order, so
     * callers must pass userId second and rowSize last.
     */
    public FindSignInListRequest(String currentPage, String userId, String rowSize) {
        this.currentPage = currentPage;
        this.rowSize = rowSize;
        this.userId = userId;
    }

    @Override
    public String url() {
        return ConsUtil.httpExpandUrl + "expand/signin/findSignInList.do";
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("currentPage", currentPage);
        map.put("rowSize", rowSize);
        map.put("userId", userId);
        return map;
    }
}
