/*
 * Posts one searchContent string to hospital/dieseases.do; unlike the list request it sends no
 * page number or buwei filter.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**疾病搜索*/
public class SparrowDiseaseSearchRequest extends Request {

    private String searchContent="";

    public SparrowDiseaseSearchRequest(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/dieseases.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        // An empty search text is sent as an empty field, not dropped.
        HashMap<String,String> m = new HashMap<>();
        m.put("searchContent",searchContent);
        return m;
    }

}
