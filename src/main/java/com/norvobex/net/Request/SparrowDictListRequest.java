/*
 * Posts to dict/list.do with the single field type fixed at "1002"; no constructor argument can
 * change it, so fetching another type needs a change to getParameter.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**字典 */
public class SparrowDictListRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("dict/list.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        HashMap<String,String> m = new HashMap<>();
        m.put("type","1002");
        return m;
    }
}
