/*
 * Builds an officialgroup/updateOM.do request that carries text fields and one file: getParameter
 * returns userId, suffix and groupId, while getFileParameter returns the file under the key
 * "file". Both maps are rebuilt on every call.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ChangeGroupHeadRequest extends Request {

    private String userId;
    private String groupId;
    private File file;
    private String suffix;

    public ChangeGroupHeadRequest(String userId, String groupId, File file, String suffix) {
        this.userId = userId;
        this.groupId = groupId;
        this.file = file;
        this.suffix = suffix;
    }

    @Override
    public String url() {
        return IssRequest.buildUrl("officialgroup/updateOM.do");
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        // The suffix is supplied by the caller separately from the File; nothing here derives it
        // from the file name.
        map.put("suffix", suffix);
        map.put("groupId", groupId);
        return map;
    }

    @Override
    public Map<String, File> getFileParameter() {
        Map<String, File> map = new HashMap<String, File>();
        map.put("file", file);
        return map;
    }
}
