/*
 * Describes a request to publicity/detail.do that returns method code 0, unlike the other requests
 * here, which return 1.
 */
package com.norvobex.net.Request;

import com.norvobex.net.IssRequest;

import java.util.HashMap;
import java.util.Map;

public class WelcomeRequest extends Request {
    private int position;

    public WelcomeRequest( int position ){
        this.position = position;
    }
    public String url() {
        return IssRequest.buildUrl("publicity/detail.do");
    }

    public int method() {
        return 0;
    }

    public Map<String, String> getParameter() {
        Map<String, String> map = new HashMap<>();

        // The int is turned into decimal text, so 3 becomes "3". It is sent under the key
        // "postion".
        map.put("postion", Integer.toString( position) );
        return map;
    }
}
