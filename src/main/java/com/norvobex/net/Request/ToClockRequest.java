/*
 * Describes a sign-in request that carries one file and four text fields. getParameter() returns
 * the text fields, and getFileParameter() returns the file under the "file" key. The address is
 * built from ConsUtil.httpExpandUrl, not from IssRequest.buildUrl.
 */
package com.norvobex.net.Request;

import com.norvobex.utile.ConsUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ToClockRequest extends  Request {
    private String userId;
    private   File file;
    private  String phizId;
    private  String  positionZb;
    private  String   positionName;
    public ToClockRequest(String userId, File file, String phizId,
                          String positionZb,String positionName)
    {
        this.userId =  userId;
        this.file  =  file;
        this.phizId = phizId;
        this.positionZb = positionZb;
        this.positionName = positionName;
    }
    public String url() {
        return ConsUtil.httpExpandUrl + "expand/signin/toSignIn.do";
    }

    public int method() {
        return 1;
    }

    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();
        map.put("userId",userId);
        map.put("phizId",phizId);
        map.put("positionZb",positionZb);
        map.put("positionName",positionName);
        return map;
    }

    public Map<String, File> getFileParameter() {
        // A new map is built on each call, and the File reference is put in as given, with no
        // existence check.
        Map<String, File> bestMap = new HashMap<>();
        bestMap.put("file", file);
        return bestMap;
    }
}
