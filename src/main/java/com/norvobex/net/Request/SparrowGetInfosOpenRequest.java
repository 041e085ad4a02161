package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;
import com.norvobex.utile.ConsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取当前用户对医生 doctorId 的资料开关状态 (infoIsOpen 0 打开, 1 隐藏)
 * userName is the signed-in user (ConsUtil.user_id), read when the parameters are built.
 */
public class SparrowGetInfosOpenRequest extends Request {
    private String doctorId;

    public SparrowGetInfosOpenRequest(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl(IssRequest.sparrow_InfoIsOpen);
    }

    @Override
    public int method() {
        return RequestMethod.POST;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", doctorId);
        // Read at send time. If ConsUtil.user_id is null, userName is dropped from the form and
        // only doctorId is posted.
        map.put("userName", ConsUtil.user_id);
        return map;
    }
}
