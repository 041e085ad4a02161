/*
 * Pages through the doctor evaluations for one user name. Both values come from the constructor
 * and are sent to the doctorEvaluate list endpoint.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

//用户对医生评论的列表
public class SparrowdCommentRequest extends Request {

    private String currentPage; // 当前第几页
    private String userName;

    /**
     * The constructor takes the user name first and the page second, which is the reverse of the
     * field order above.
     */
    public SparrowdCommentRequest(String userName, String currentPage) {
        this.currentPage = currentPage;
        this.userName = userName;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("doctorEvaluate/list.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {

        Map<String, String> map = new HashMap<>();
        map.put("userName",userName);
        map.put("currentPage",currentPage);
        return map;
    }
}
