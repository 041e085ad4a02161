/*
 * Targets a caller-given URL and method code, but takes its parameters from SiXinApplication's
 * shared static maps rather than from its own fields.
 */
package com.norvobex.net.Request;

import com.norvobex.app.SiXinApplication;

import java.util.Map;
import java.util.Set;

public class GetCordovaNetworkRequest extends Request {

    private String url;
    private int method;

    public GetCordovaNetworkRequest(String url, int method){
        this.url = url;
        this.method = method;
    }

    @Override
    public String url() {
        return this.url;
    }

    @Override
    public int method() {
        if(this.method==1){
            return 1;
        }else if(this.method==0){
            return 0;
        }
        return 0;
    }

    @Override
    public Map<String, String> getParameter() {
        // Only when both flags are true are the configmap entries copied into startmap,
        // overwriting any matching keys. The copied entries stay in startmap after the call.
        if(SiXinApplication.pluginClickConfig&&SiXinApplication.isUseStaticParams){
            Set<String> keySets = SiXinApplication.configmap.keySet();
            for(String key:keySets){
                SiXinApplication.startmap.put(key, SiXinApplication.configmap.get(key));
            }
        }
        // Returns the shared startmap itself, so any change the caller makes alters the
        // application-wide map.
        return SiXinApplication.startmap;
    }
}
