/*
 * Fetches a page of diseases from hospital/buweiDieseases.do, posting a search text, a buwei
 * filter and currentPage as the constructor received them.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**疾病列表*/
public class SparrowDiseaseListRequest extends Request {
    private String searchContent="";
    private String buwei="";
    private String currentPage="";
    /**
     * Arguments run searchContent, buwei, currentPage; an empty search text is still sent as an
     * empty field rather than left out.
     */
    public SparrowDiseaseListRequest(String searchContent,String buwei,String currentPage) {
        this.searchContent = searchContent;
        this.buwei = buwei;
        this.currentPage = currentPage;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/buweiDieseases.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("searchContent",searchContent);
        m.put("buwei",buwei);
        m.put("currentPage",currentPage);
        return m;
    }

}
