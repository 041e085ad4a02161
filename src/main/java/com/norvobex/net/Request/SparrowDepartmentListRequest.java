/*
 * POSTs to hospital/hospitalDepartments.do with no form fields; getParameter returns a new empty
 * map, not null, so callers can iterate it without a null check.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

/**首页 所有科室类别*/
public class SparrowDepartmentListRequest extends Request {
    @Override
    public String url() {
        return IssRequest.buildUrl("hospital/hospitalDepartments.do");
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        return new HashMap<>();
    }
}
